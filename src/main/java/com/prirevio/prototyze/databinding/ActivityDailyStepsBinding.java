/*
 * Binds the daily steps screen: a root layout holding an app bar, a toolbar and a sliding panel
 * that contains two included layouts with their own bindings. The constructor wires the child
 * bindings in as contained bindings, and each lifecycle step cascades to them. invalidateAll
 * invalidates both children, hasPendingBindings asks both, executeBindings runs both, and
 * setLifecycleOwner forwards to both. A change reported by either child sets that child's own bit
 * in the dirty flags.
 */
package com.prirevio.prototyze.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.slidinguppanelhelper.SlidingUpPanelLayout;

public class ActivityDailyStepsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Six slots: root 0, sliding panel 1, the two includes 2 and 3, app bar 4, toolbar 5.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        // Both includes sit inside the view at slot 1, the sliding panel, and fill slots 2 and 3
        // in the order of the layout names.
        sIncludes.setIncludes(1,
                new String[]{"include_daily_steps", "include_set_goal"},
                new int[]{2, 3},
                new int[]{R.layout.include_daily_steps,
                        R.layout.include_set_goal});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_toolbar, 4);
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 5);
    }

    public final AppBarLayout appToolbar;
    public final IncludeDailyStepsBinding includeDailySteps;
    public final IncludeSetGoalBinding includeSetGoal;
    public final SlidingUpPanelLayout slidingLayout;
    public final Toolbar toolbar;
    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1;

    public ActivityDailyStepsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed local fields, the included bindings, numbered 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appToolbar = (AppBarLayout) bindings[4];
        this.includeDailySteps = (IncludeDailyStepsBinding) bindings[2];
        // Links the child to this binding so that its rebinds are driven from here.
        setContainedBinding(this.includeDailySteps);
        this.includeSetGoal = (IncludeSetGoalBinding) bindings[3];
        setContainedBinding(this.includeSetGoal);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.slidingLayout = (SlidingUpPanelLayout) bindings[1];
        this.slidingLayout.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the whole-binding flag, separate from 0x1 and 0x2, which belong to the
            // two children. The children are invalidated too, so their views refresh on the next
            // pass.
            mDirtyFlags = 0x4L;
        }
        this.includeDailySteps.invalidateAll();
        this.includeSetGoal.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending here, even when this binding's own flags
        // are clear.
        if (includeDailySteps.hasPendingBindings()) {
            return true;
        }
        if (includeSetGoal.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Only the included bindings receive the owner.
        includeDailySteps.setLifecycleOwner(lifecycleOwner);
        includeSetGoal.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables exist: any id is accepted and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncludeDailySteps((IncludeDailyStepsBinding) object, fieldId);
            case 1:
                return onChangeIncludeSetGoal((IncludeSetGoalBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeDailySteps(IncludeDailyStepsBinding IncludeDailySteps, int fieldId) {
        // fieldId 0 from daily steps ORs in 0x1, so with 0x4 already set the flags become 0x5. Any
        // other field id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeSetGoal(IncludeSetGoalBinding IncludeSetGoal, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The children run after the flags are taken, and each one applies its own pending
        // bindings.
        executeBindingsOn(includeDailySteps);
        executeBindingsOn(includeSetGoal);
    }

    /**
     * Binds a view inflated from the activity_daily_steps layout; its root must carry the tag "layout/activity_daily_steps_0".
     */
    public static ActivityDailyStepsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_daily_steps_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDailyStepsBinding(bindingComponent, view);
    }
}
