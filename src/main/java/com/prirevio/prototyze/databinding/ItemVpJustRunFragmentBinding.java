/*
 * Gives typed access to the views of a run screen page: a map view, a GPS status icon and message,
 * a time counter and its units, a start button, and settings and music image buttons. The
 * constructor fills eleven slots in one mapBindings pass over the root, keeps the root
 * RelativeLayout private, registers itself on the root and marks itself dirty. No data is bound,
 * so invalidateAll, hasPendingBindings and executeBindings only set, test and clear the
 * pending-rebind flag.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prirevio.prototyze.R;

public class ItemVpJustRunFragmentBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ten ids take slots 1 to 10 as put here, and each constructor line reads the slot of
        // its id, so changing a slot number here without the matching index below hands a field
        // the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mapview, 1);
        sViewsWithIds.put(R.id.rel, 2);
        sViewsWithIds.put(R.id.imageGpsStatus, 3);
        sViewsWithIds.put(R.id.gps, 4);
        sViewsWithIds.put(R.id.textGpsStatusMessage, 5);
        sViewsWithIds.put(R.id.timeUnits, 6);
        sViewsWithIds.put(R.id.timeCounter, 7);
        sViewsWithIds.put(R.id.button_just_run, 8);
        sViewsWithIds.put(R.id.settings, 9);
        sViewsWithIds.put(R.id.musicIcon, 10);
    }
    // views
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonJustRun;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont gps;
    @NonNull
    public final android.widget.ImageView imageGpsStatus;
    @NonNull
    public final com.google.android.gms.maps.MapView mapview;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.ImageButton musicIcon;
    @NonNull
    public final android.widget.RelativeLayout rel;
    @NonNull
    public final android.widget.ImageButton settings;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont textGpsStatusMessage;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont timeCounter;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont timeUnits;

    private long mDirtyFlags = -1L;
    public ItemVpJustRunFragmentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Eleven covers the ten table entries plus slot 0, which holds the root RelativeLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or construction fails with a
        // ClassCastException.
        this.buttonJustRun = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[8];
        this.gps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[4];
        this.imageGpsStatus = (android.widget.ImageView) bindings[3];
        this.mapview = (com.google.android.gms.maps.MapView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag removes the layout tag string checked in bind, so calling bind
        // again on this view throws.
        this.mboundView0.setTag(null);
        this.musicIcon = (android.widget.ImageButton) bindings[10];
        this.rel = (android.widget.RelativeLayout) bindings[2];
        this.settings = (android.widget.ImageButton) bindings[9];
        this.textGpsStatusMessage = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[5];
        this.timeCounter = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[7];
        this.timeUnits = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[6];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 0, the one flag this class uses; requestRebind then asks the base
            // class to schedule executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set even though nothing is stored, since this class has no
        // variable fields to receive it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change event can request a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the item_vp_just_run_fragment layout; its root must carry the tag "layout/item_vp_just_run_fragment_0".
     */
    public static ItemVpJustRunFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_vp_just_run_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVpJustRunFragmentBinding(bindingComponent, view);
    }
}
