/*
 * Maps the home drawer's root, navigation menu and version line to typed fields once, when
 * constructed. With no variables or observable fields, binding only keeps a dirty flag that
 * invalidateAll sets and executeBindings clears. bind is the way in for an inflated drawer view
 * and refuses one whose tag names a different layout.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

/**
 * Binds the drawer of the home screen: the navigation menu and the version line under it.
 */
public class LeftDrawerSideMenuBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets the slot in which mapBindings returns its view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final TextViewWithFont txtVersion;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 means a new binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 2.
        sViewsWithIds.put(R.id.nav_view, 1);
        sViewsWithIds.put(R.id.txt_version, 2);
    }

    public LeftDrawerSideMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots are needed: the root, the menu and the version text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once its children are mapped.
        this.mboundView0.setTag(null);
        this.navView = (NavigationView) bindings[1];
        this.txtVersion = (TextViewWithFont) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is guarded by the instance lock, as in hasPendingBindings and executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind only schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while the flag is nonzero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is answered as set, but nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so nothing can mark the drawer dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is cleared; the menu and version text are left as callers set them.
            mDirtyFlags = 0;
        }
    }

    /**
     * Called by the home binding with its lifecycle owner. Nothing here observes live data, so
     * there is nothing to hand it to.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    }

    @NonNull
    public static LeftDrawerSideMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The drawer root's tag must name this layout; any other view throws a RuntimeException
        // before the casts.
        if (!"layout/left_drawer_side_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LeftDrawerSideMenuBinding(bindingComponent, view);
    }
}
