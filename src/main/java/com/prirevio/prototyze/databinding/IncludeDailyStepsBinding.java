/*
 * Holds references to the include_daily_steps root and its 35 mapped views. These are a progress
 * area, three metric values with unit labels, and a graph area with seven step labels and seven
 * day labels. The constructor has the base class fill a 36-slot array, slot 0 being the root
 * matched by its tag and slots 1 to 35 matched by id. Each slot is then cast into a final field.
 * The binding declares no variables and observes nothing, so its dirty flag only records that a
 * rebind was requested, and executeBindings changes no view.
 */
package com.prirevio.prototyze.databinding;

import com.prirevio.prototyze.R;

public class IncludeDailyStepsBinding extends android.databinding.ViewDataBinding {

    /**
     * Null, because this layout includes no other layout.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps an id to its slot. The step labels run first to seventh in slots 18 to 24, and the day
     * labels in slots 29 to 35. The constructor reads exactly these indexes when casting.
     */
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;
        // Filled once when the class loads and shared by every instance; slot 0 is left out
        // because the root is matched by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_progress, 1);
        sViewsWithIds.put(R.id.txt_set_goal, 2);
        sViewsWithIds.put(R.id.fl_progress, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.txt_day, 5);
        sViewsWithIds.put(R.id.txt_steps, 6);
        sViewsWithIds.put(R.id.txt_steps_left, 7);
        sViewsWithIds.put(R.id.linear_run_metric, 8);
        sViewsWithIds.put(R.id.metric_distance, 9);
        sViewsWithIds.put(R.id.distanceUnit, 10);
        sViewsWithIds.put(R.id.metric_calories, 11);
        sViewsWithIds.put(R.id.calorieUnit, 12);
        sViewsWithIds.put(R.id.metric_duration, 13);
        sViewsWithIds.put(R.id.durationUnit, 14);
        sViewsWithIds.put(R.id.rl_steps_graph, 15);
        sViewsWithIds.put(R.id.txt_title, 16);
        sViewsWithIds.put(R.id.stepsContainer, 17);
        sViewsWithIds.put(R.id.txt_first_steps, 18);
        sViewsWithIds.put(R.id.txt_second_steps, 19);
        sViewsWithIds.put(R.id.txt_third_steps, 20);
        sViewsWithIds.put(R.id.txt_fourth_steps, 21);
        sViewsWithIds.put(R.id.txt_fifth_steps, 22);
        sViewsWithIds.put(R.id.txt_sixth_steps, 23);
        sViewsWithIds.put(R.id.txt_seventh_steps, 24);
        sViewsWithIds.put(R.id.stepBarGraphContainer_bg, 25);
        sViewsWithIds.put(R.id.stepBarGraphContainer, 26);
        sViewsWithIds.put(R.id.separatorLine, 27);
        sViewsWithIds.put(R.id.dayContainer, 28);
        sViewsWithIds.put(R.id.txt_first_day, 29);
        sViewsWithIds.put(R.id.txt_second_day, 30);
        sViewsWithIds.put(R.id.txt_third_day, 31);
        sViewsWithIds.put(R.id.txt_fourth_day, 32);
        sViewsWithIds.put(R.id.txt_fifth_day, 33);
        sViewsWithIds.put(R.id.txt_sixth_day, 34);
        sViewsWithIds.put(R.id.txt_seventh_day, 35);
    }
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont calorieUnit;
    public final android.widget.LinearLayout dayContainer;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont distanceUnit;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont durationUnit;
    public final android.widget.FrameLayout flProgress;
    public final android.widget.LinearLayout linearRunMetric;
    /**
     * The root; private, reached through the binding's root view.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont metricCalories;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont metricDistance;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont metricDuration;
    /**
     * Cast to the app's own progress view class, so the layout must declare that class or a
     * subclass at this id, or construction throws ClassCastException.
     */
    public final com.prirevio.prototyze.ui.utils.CircularProgressBar progressBar;
    public final android.widget.RelativeLayout rlProgress;
    public final android.widget.RelativeLayout rlStepsGraph;
    public final android.view.View separatorLine;
    public final android.widget.LinearLayout stepBarGraphContainer;
    public final android.widget.LinearLayout stepBarGraphContainerBg;
    public final android.widget.LinearLayout stepsContainer;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtFifthDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtFifthSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtFirstDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtFirstSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtFourthDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtFourthSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSecondDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSecondSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSetGoal;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSeventhDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSeventhSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSixthDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSixthSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtStepsLeft;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtThirdDay;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtThirdSteps;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtTitle;
    /**
     * -1 until the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    /**
     * Wraps an already inflated root; the component is handed to the base class unchanged.
     */
    public IncludeDailyStepsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed fields, so onFieldChange has no slot to be called with.
        super(bindingComponent, root, 0);
        // 36 is one more than the highest slot, 35; slots line up with the numbers put into
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.calorieUnit = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[12];
        this.dayContainer = (android.widget.LinearLayout) bindings[28];
        this.distanceUnit = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[10];
        this.durationUnit = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[14];
        this.flProgress = (android.widget.FrameLayout) bindings[3];
        this.linearRunMetric = (android.widget.LinearLayout) bindings[8];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout marker tag, the same tag bind checks, after mapping has read
        // it.
        this.mboundView0.setTag(null);
        this.metricCalories = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[11];
        this.metricDistance = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[9];
        this.metricDuration = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[13];
        // Each cast assumes the view in that slot has the field's type; a change of view class in
        // the layout must be matched here.
        this.progressBar = (com.prirevio.prototyze.ui.utils.CircularProgressBar) bindings[4];
        this.rlProgress = (android.widget.RelativeLayout) bindings[1];
        this.rlStepsGraph = (android.widget.RelativeLayout) bindings[15];
        this.separatorLine = (android.view.View) bindings[27];
        this.stepBarGraphContainer = (android.widget.LinearLayout) bindings[26];
        this.stepBarGraphContainerBg = (android.widget.LinearLayout) bindings[25];
        this.stepsContainer = (android.widget.LinearLayout) bindings[17];
        this.txtDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[5];
        this.txtFifthDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[33];
        this.txtFifthSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[22];
        this.txtFirstDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[29];
        this.txtFirstSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[18];
        this.txtFourthDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[32];
        this.txtFourthSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[21];
        this.txtSecondDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[30];
        this.txtSecondSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[19];
        this.txtSetGoal = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[2];
        this.txtSeventhDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[35];
        this.txtSeventhSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[24];
        this.txtSixthDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[34];
        this.txtSixthSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[23];
        this.txtSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[6];
        this.txtStepsLeft = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[7];
        this.txtThirdDay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[31];
        this.txtThirdSteps = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[20];
        this.txtTitle = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[16];
        // Stores this binding on the root, so it can be found again from the view.
        setRootTag(root);
        // Last, so all fields are assigned before a rebind is requested.
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock and requests the rebind after leaving it, so the lock
     * is not held while scheduling.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings next clears the flags; there
     * are no child bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps nothing and returns true for any id; the class has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No observable is watched, so every call reports no change and no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    /**
     * Swaps the flags to 0 under the lock, so an invalidateAll that lands after the swap stays
     * pending; no expressions are bound, so no view changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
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
     * Binds a view inflated from the include_daily_steps layout; its root must carry the tag "layout/include_daily_steps_0".
     */
    public static IncludeDailyStepsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Must run before construction, because the constructor clears this tag; a null or
        // different tag throws, with the tag shown in the message.
        if (!"layout/include_daily_steps_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeDailyStepsBinding(bindingComponent, view);
    }
}
