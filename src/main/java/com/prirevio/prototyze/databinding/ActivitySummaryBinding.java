/*
 * Holds references to the views of the activity_summary layout and to the binding of an included
 * partial_smiley layout. The constructor has the base class fill a 25-slot array. Slot 0 is the
 * root, slot 1 the view that hosts the include, slot 2 the included binding, and slots 3 to 24
 * views found by id. Dirty bit 0x1 records a change reported by the included binding, and bit 0x2
 * records a full invalidation. invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner each reach the included binding as well, so parent and child stay in step.
 */
package com.prirevio.prototyze.databinding;

import com.prirevio.prototyze.R;

public class ActivitySummaryBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes the single include: which slot's view contains it, the layout it uses and the slot
     * its binding fills.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        // Sized to the same 25 slots passed to mapBindings; the call below puts the include inside
        // the view in slot 1, uses R.layout.partial_smiley and places its binding in slot 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(1,
                new String[]{"partial_smiley"},
                new int[]{2},
                new int[]{R.layout.partial_smiley});
        // Only slots 3 to 24 come from ids; slots 0 and 1 are matched by tag and slot 2 by the
        // include table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.summary_toolbar, 3);
        sViewsWithIds.put(R.id.summary_toolbar_tittle, 4);
        sViewsWithIds.put(R.id.summary_scrool, 5);
        sViewsWithIds.put(R.id.summary_header, 6);
        sViewsWithIds.put(R.id.summary_header_date, 7);
        sViewsWithIds.put(R.id.summary_header_time, 8);
        sViewsWithIds.put(R.id.noNetworkView, 9);
        sViewsWithIds.put(R.id.summary_metric, 10);
        sViewsWithIds.put(R.id.summary_metric_distance, 11);
        sViewsWithIds.put(R.id.distanceUnit, 12);
        sViewsWithIds.put(R.id.summary_metric_duration, 13);
        sViewsWithIds.put(R.id.durationUnits, 14);
        sViewsWithIds.put(R.id.summary_metric_pace, 15);
        sViewsWithIds.put(R.id.paceUnits, 16);
        sViewsWithIds.put(R.id.summary_metric_calories, 17);
        sViewsWithIds.put(R.id.summary_metric_line, 18);
        sViewsWithIds.put(R.id.summary_notes_view, 19);
        sViewsWithIds.put(R.id.summary_notes_header, 20);
        sViewsWithIds.put(R.id.summary_notes, 21);
        sViewsWithIds.put(R.id.linearLayout, 22);
        sViewsWithIds.put(R.id.summary_share_btn, 23);
        sViewsWithIds.put(R.id.summary_done_btn, 24);
    }
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont distanceUnit;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont durationUnits;
    public final android.widget.LinearLayout linearLayout;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont noNetworkView;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont paceUnits;
    public final android.widget.RelativeLayout parentLayout;
    /**
     * Binding of the included layout; the included views are reached through it, not through
     * fields here.
     */
    public final PartialSmileyBinding smileys;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont summaryDoneBtn;
    public final android.widget.RelativeLayout summaryHeader;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryHeaderDate;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryHeaderTime;
    public final android.widget.LinearLayout summaryMetric;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryMetricCalories;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryMetricDistance;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryMetricDuration;
    public final android.view.View summaryMetricLine;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryMetricPace;
    public final android.widget.EditText summaryNotes;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryNotesHeader;
    public final android.view.View summaryNotesView;
    public final android.widget.ScrollView summaryScrool;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont summaryShareBtn;
    public final android.support.v7.widget.Toolbar summaryToolbar;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont summaryToolbarTittle;
    /**
     * The view that hosts the include; nothing here uses it beyond clearing its tag.
     */
    private final android.widget.RelativeLayout mboundView1;
    /**
     * -1 until the constructor's invalidateAll runs; afterwards bit 0x1 marks a change in smileys
     * and bit 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ActivitySummaryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 reserves one observer slot, local field id 0, which onFieldChange routes to
        // smileys.
        super(bindingComponent, root, 1);
        // Returns the 25 slots laid out in sIncludes and sViewsWithIds; the count must exceed the
        // highest slot number, 24.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.distanceUnit = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[12];
        this.durationUnits = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[14];
        this.linearLayout = (android.widget.LinearLayout) bindings[22];
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Both tagged views have their plain tags cleared once mapping has read them.
        this.mboundView1.setTag(null);
        this.noNetworkView = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[9];
        this.paceUnits = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[16];
        this.parentLayout = (android.widget.RelativeLayout) bindings[0];
        this.parentLayout.setTag(null);
        this.smileys = (PartialSmileyBinding) bindings[2];
        // Makes this binding the container of smileys, so the child's rebind requests go through
        // this binding instead of being scheduled on their own.
        setContainedBinding(this.smileys);
        this.summaryDoneBtn = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[24];
        this.summaryHeader = (android.widget.RelativeLayout) bindings[6];
        this.summaryHeaderDate = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[7];
        this.summaryHeaderTime = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[8];
        this.summaryMetric = (android.widget.LinearLayout) bindings[10];
        this.summaryMetricCalories = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[17];
        this.summaryMetricDistance = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[11];
        this.summaryMetricDuration = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[13];
        this.summaryMetricLine = (android.view.View) bindings[18];
        this.summaryMetricPace = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[15];
        this.summaryNotes = (android.widget.EditText) bindings[21];
        this.summaryNotesHeader = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[20];
        this.summaryNotesView = (android.view.View) bindings[19];
        this.summaryScrool = (android.widget.ScrollView) bindings[5];
        this.summaryShareBtn = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[23];
        this.summaryToolbar = (android.support.v7.widget.Toolbar) bindings[3];
        this.summaryToolbarTittle = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[4];
        setRootTag(root);
        // Runs last so every field, smileys included, is set before the invalidation reaches it.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2, dropping any pending 0x1 because a full rebind covers it,
     * invalidates the child, then requests one rebind for both.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        this.smileys.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own flags first, then the child's, so work pending only in smileys
     * still counts; for example, flags 0 with a dirty smileys gives true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (smileys.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any id; the class has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Only forwards the owner to the included binding.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        this.smileys.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field id 0 is the only slot and belongs to smileys; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSmileys((PartialSmileyBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 of the included binding marks this one dirty. For example, flags 0x0 become
     * 0x1, and returning true makes the base class request a rebind. Other field ids return false
     * and change nothing.
     */
    private boolean onChangeSmileys(PartialSmileyBinding SmileysPartialSmileyBinding, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock, then runs the included binding's pending work, so
     * the child is bound within the parent's pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Called on every pass, whatever bits were set.
        executeBindingsOn(smileys);
    }

    /**
     * Binds a view inflated from the activity_summary layout; its root must carry the tag "layout/activity_summary_0".
     */
    public static ActivitySummaryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Checked before construction, because the constructor clears this tag; a null or
        // different tag throws, with the tag shown in the message.
        if (!"layout/activity_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySummaryBinding(bindingComponent, view);
    }
}
