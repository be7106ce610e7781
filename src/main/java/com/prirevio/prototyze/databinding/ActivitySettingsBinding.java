/*
 * Holds direct references to the views of the activity_settings layout, so callers can reach each
 * one without looking it up by id. The constructor has the base class walk the inflated tree once.
 * That fills a 21-slot array: slot 0 is the root, found by its tag, and slots 1 to 20 come from
 * the id table built in the static block. Each slot is then cast into a final field. There are no
 * layout variables and no observed fields, so the dirty flag only records that a rebind was
 * requested, and a bind pass changes no view. The static bind method checks the root's tag before
 * building an instance.
 */
package com.prirevio.prototyze.databinding;

import com.android.mobiefit.sdk.R;

public class ActivitySettingsBinding extends android.databinding.ViewDataBinding {

    /**
     * No other layout is included, so the mapper has no sub-bindings to create.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to the array slot that view fills; slot numbers must stay unique, lie between
     * 1 and 20, and match the indexes the constructor reads, or a cast there fails or a field gets
     * the wrong view.
     */
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        // Built once when the class loads and shared by every instance; slot 0 is left out because
        // the root is matched by its layout tag, not by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // This id is read from the imported R class; all the others here are read from
        // com.prirevio.prototyze.R.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.noNetworkView, 2);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.activity_settings_vibration_text_view, 3);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.settings_vibration_checkbox, 4);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.settings_link_music_checkbox, 5);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.activity_settings_select_playlist_text_view, 6);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.settings_select_playlist_btn, 7);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.settings_notification_checkbox, 8);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.activity_settings_remind_me_relative_layout, 9);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.activity_settings_remind_me_text_view, 10);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.activity_settings_reminder_subtitle_text_view, 11);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.toggle_distance, 12);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.toggle_weight, 13);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.settings_keep_screen_checkbox, 14);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.toggle_on, 15);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.txt_diet_title, 16);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.radio_group, 17);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.radio_run, 18);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.radio_walk, 19);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.settings_signout, 20);
    }
    public final android.widget.RelativeLayout activitySettingsRemindMeRelativeLayout;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont activitySettingsRemindMeTextView;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont activitySettingsReminderSubtitleTextView;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont activitySettingsSelectPlaylistTextView;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont activitySettingsVibrationTextView;
    /**
     * The root; kept private because it is reached through the binding's root view.
     */
    private final android.widget.LinearLayout mboundView0;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont noNetworkView;
    public final android.widget.RadioGroup radioGroup;
    public final android.widget.RadioButton radioRun;
    public final android.support.v7.widget.AppCompatRadioButton radioWalk;
    public final android.widget.CheckBox settingsKeepScreenCheckbox;
    public final android.widget.CheckBox settingsLinkMusicCheckbox;
    public final android.widget.CheckBox settingsNotificationCheckbox;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont settingsSelectPlaylistBtn;
    public final android.widget.RelativeLayout settingsSignout;
    public final android.widget.CheckBox settingsVibrationCheckbox;
    public final android.widget.ToggleButton toggleDistance;
    public final android.widget.ToggleButton toggleOn;
    public final android.widget.ToggleButton toggleWeight;
    public final android.support.v7.widget.Toolbar toolbar;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont txtDietTitle;
    /**
     * Starts at -1, every bit set, and is replaced with the single bit 0x1 by the invalidateAll
     * call at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * Wraps an already inflated root; bindingComponent is handed to the base class unchanged.
     */
    public ActivitySettingsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 0 tells the base class this binding observes no fields, so onFieldChange has no slot
        // to be called with.
        super(bindingComponent, root, 0);
        // Returns 21 slots, root in slot 0 and each view whose id is in sViewsWithIds in its
        // mapped slot; the count must be one more than the highest slot number, 20.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.activitySettingsRemindMeRelativeLayout = (android.widget.RelativeLayout) bindings[9];
        this.activitySettingsRemindMeTextView = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[10];
        this.activitySettingsReminderSubtitleTextView = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[11];
        this.activitySettingsSelectPlaylistTextView = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[6];
        this.activitySettingsVibrationTextView = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker that bind checks, after
        // mapping has read it.
        this.mboundView0.setTag(null);
        this.noNetworkView = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[2];
        this.radioGroup = (android.widget.RadioGroup) bindings[17];
        this.radioRun = (android.widget.RadioButton) bindings[18];
        this.radioWalk = (android.support.v7.widget.AppCompatRadioButton) bindings[19];
        this.settingsKeepScreenCheckbox = (android.widget.CheckBox) bindings[14];
        this.settingsLinkMusicCheckbox = (android.widget.CheckBox) bindings[5];
        this.settingsNotificationCheckbox = (android.widget.CheckBox) bindings[8];
        this.settingsSelectPlaylistBtn = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[7];
        this.settingsSignout = (android.widget.RelativeLayout) bindings[20];
        this.settingsVibrationCheckbox = (android.widget.CheckBox) bindings[4];
        this.toggleDistance = (android.widget.ToggleButton) bindings[12];
        this.toggleOn = (android.widget.ToggleButton) bindings[15];
        this.toggleWeight = (android.widget.ToggleButton) bindings[13];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.txtDietTitle = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[16];
        // Stores this binding on the root, so the binding can be found again from the view.
        setRootTag(root);
        // Comes last so every field is assigned before a rebind is requested.
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then requests the rebind after leaving it; the
     * request schedules executeBindings rather than running it here.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or an invalidateAll until the next executeBindings clears the flags.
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
     * Stores nothing and returns true for every id and value; the class has no variable fields to
     * set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Reports no change for any slot, so nothing can trigger a rebind through this path.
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
     * Takes and clears the flags under the lock, so a bit set by another thread after the swap
     * stays set for the next pass; no expressions are bound, so no view is touched.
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
     * Binds a view inflated from the activity_settings layout; its root must carry the tag "layout/activity_settings_0".
     */
    public static ActivitySettingsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The check must run before construction, because the constructor clears this tag; a null
        // tag fails too, and the message then shows "null".
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(bindingComponent, view);
    }
}
