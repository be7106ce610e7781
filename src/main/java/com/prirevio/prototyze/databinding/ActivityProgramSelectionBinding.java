/*
 * Holds typed references to the program selection layout's root, toolbar and list, found once at
 * construction by mapping view ids to slots. The layout has no variables or observable fields, so
 * a dirty flag is the only state. invalidateAll raises the flag and asks for a rebind;
 * executeBindings lowers it and writes nothing to the views. bind is the entry point for an
 * already inflated view and checks its layout tag first.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;

/**
 * Binds the program selection layout: a toolbar over a list of programs.
 */
public class ActivityProgramSelectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings looks up each id in this table and places the view it finds at that slot of the
     * returned array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final RecyclerView rvProgramSelection;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * It starts at -1, so a fresh binding counts as pending until its first rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 2.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.rv_program_selection, 2);
    }

    public ActivityProgramSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 3 must be one more than the highest slot used, or the list would have no place
        // in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag that bind checked is cleared from the root once its views are mapped.
        this.mboundView0.setTag(null);
        this.rvProgramSelection = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of the flag takes the instance lock, so a check from another thread
        // sees the latest value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as set but stores nothing, because no view here reads a
        // variable.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityProgramSelectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag marks which layout the root was inflated from. A view from any other layout
        // throws here instead of failing on a cast later.
        if (!"layout/activity_program_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProgramSelectionBinding(bindingComponent, view);
    }
}
