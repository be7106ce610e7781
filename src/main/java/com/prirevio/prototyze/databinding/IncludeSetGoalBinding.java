/*
 * Gives typed access to the views of an inflated goal-setting panel: a label, a fluid slider, two
 * buttons and the root LinearLayout. The constructor finds all of them in one mapBindings pass,
 * registers itself on the root and marks itself dirty, and bind checks the root's layout tag
 * before constructing. No data is bound, so the dirty flag only records whether a rebind is
 * pending.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prirevio.prototyze.R;

public class IncludeSetGoalBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is left for
        // the root, so the four ids take slots 1 to 4 and the array size passed below is 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_set_goal, 1);
        sViewsWithIds.put(R.id.fluid_slider, 2);
        sViewsWithIds.put(R.id.btnCancel, 3);
        sViewsWithIds.put(R.id.btnSetGoal, 4);
    }
    // views
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont btnCancel;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont btnSetGoal;
    @NonNull
    public final com.ramotion.fluidslider.FluidSlider fluidSlider;
    @NonNull
    public final android.widget.LinearLayout linearSetGoal;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSetGoal;

    /**
     * Starts with every bit set so hasPendingBindings is true from construction; invalidateAll
     * then narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;
    public IncludeSetGoalBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnCancel = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[3];
        this.btnSetGoal = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[4];
        this.fluidSlider = (com.ramotion.fluidslider.FluidSlider) bindings[2];
        this.linearSetGoal = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag string that bind compared, so a second bind call on this same root
        // fails the tag check and throws.
        this.linearSetGoal.setTag(null);
        this.txtSetGoal = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags under the lock makes hasPendingBindings report false
            // afterwards; no view is written because this binding holds no values.
            mDirtyFlags = 0;
        }
    }

    /**
     * Called by the including binding with its lifecycle owner. Nothing here observes live data,
     * so there is nothing to hand it to.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    }

    /**
     * Binds a view inflated from the include_set_goal layout; its root must carry the tag "layout/include_set_goal_0".
     */
    public static IncludeSetGoalBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/include_set_goal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeSetGoalBinding(bindingComponent, view);
    }
}
