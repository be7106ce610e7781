/*
 * Gathers the views of one inflated layout into final fields, so callers reach each widget through
 * a field on this object. The static table pairs each view id with a slot index. The constructor
 * passes that table to mapBindings, which fills an Object array, then casts each slot into its
 * field. bind() builds the object from an existing view, but only when that view's tag is the
 * expected layout string. The dirty-flag methods keep ViewDataBinding's rebind cycle going, but
 * setVariable stores nothing, so executeBindings writes nothing to the views.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.rd.PageIndicatorView;

public class ActivityProgramDetailBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings is given no included layouts to assign slots to.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource id to its slot in the bindings array, and is filled once by the
     * static block before any instance exists. Each slot must be unique and below the 44 passed to
     * mapBindings, since it indexes that array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Toolbar animToolbar;
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final ButtonWithFont buttonApply;
    @NonNull
    public final ButtonWithFont buttonCouponCode;
    @NonNull
    public final ButtonWithFont buttonSkipTraining;
    @NonNull
    public final ButtonWithFont buttonStartNow;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final CoordinatorLayout cordlayout;
    @NonNull
    public final CardView customProgressView;
    @NonNull
    public final EditText editCouponcode;
    @NonNull
    public final ViewPager frameCalendar;
    @NonNull
    public final FrameLayout frameCouponCode;
    @NonNull
    public final ImageView imageDuration;
    @NonNull
    public final ImageView imageIntensity;
    @NonNull
    public final ImageView imageProgBanner;
    @NonNull
    public final ImageView imageSessions;
    @NonNull
    public final ImageView imageWeeks;
    @NonNull
    public final LinearLayout linearButtons;
    @NonNull
    public final LinearLayout linearInfo;
    @NonNull
    public final PageIndicatorView pageIndicatorView;
    @NonNull
    public final RelativeLayout relativeButtons;
    @NonNull
    public final RelativeLayout relativeCouponCode;
    @NonNull
    public final RelativeLayout relativeDescription;
    @NonNull
    public final NestedScrollView scrollBody;
    /**
     * Typed as plain View, so the cast in the constructor accepts whatever view sits at slot 27.
     */
    @NonNull
    public final View stub;
    @NonNull
    public final LinearLayout tableLayout1;
    @NonNull
    public final LinearLayout tableRow0;
    @NonNull
    public final LinearLayout tableRow1;
    @NonNull
    public final LinearLayout tableRow4;
    @NonNull
    public final LinearLayout tableRow5;
    @NonNull
    public final TextViewWithFont textBlockCalendar;
    @NonNull
    public final TextViewWithFont textDescBody;
    @NonNull
    public final TextViewWithFont textDescHeading;
    @NonNull
    public final TextViewWithFont textDuration;
    @NonNull
    public final TextViewWithFont textErrorMsg;
    @NonNull
    public final TextViewWithFont textIntensity;
    @NonNull
    public final TextViewWithFont textLongRun;
    @NonNull
    public final TextViewWithFont textNoteDesc;
    @NonNull
    public final TextViewWithFont textPrice;
    @NonNull
    public final TextViewWithFont textQualityWorkout;
    @NonNull
    public final TextViewWithFont textScheduleTitle;
    @NonNull
    public final TextViewWithFont textSessions;
    @NonNull
    public final TextViewWithFont textWeeks;
    /**
     * Also plain View, so any view type at slot 32 fits this field.
     */
    @NonNull
    public final View view;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs. Reads and writes happen under this object's lock.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots start at 1, because the constructor reads the root from slot 0, which has no entry
        // here.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.image_prog_banner, 3);
        sViewsWithIds.put(R.id.anim_toolbar, 4);
        sViewsWithIds.put(R.id.scroll_body, 5);
        sViewsWithIds.put(R.id.linear_info, 6);
        sViewsWithIds.put(R.id.image_weeks, 7);
        sViewsWithIds.put(R.id.text_weeks, 8);
        sViewsWithIds.put(R.id.image_intensity, 9);
        sViewsWithIds.put(R.id.text_intensity, 10);
        sViewsWithIds.put(R.id.image_sessions, 11);
        sViewsWithIds.put(R.id.text_sessions, 12);
        sViewsWithIds.put(R.id.image_duration, 13);
        sViewsWithIds.put(R.id.text_duration, 14);
        sViewsWithIds.put(R.id.relative_description, 15);
        sViewsWithIds.put(R.id.text_desc_heading, 16);
        sViewsWithIds.put(R.id.text_desc_body, 17);
        sViewsWithIds.put(R.id.tableLayout1, 18);
        sViewsWithIds.put(R.id.tableRow0, 19);
        sViewsWithIds.put(R.id.text_price, 20);
        sViewsWithIds.put(R.id.tableRow1, 21);
        sViewsWithIds.put(R.id.text_block_calendar, 22);
        sViewsWithIds.put(R.id.tableRow4, 23);
        sViewsWithIds.put(R.id.text_long_run, 24);
        sViewsWithIds.put(R.id.tableRow5, 25);
        sViewsWithIds.put(R.id.text_quality_workout, 26);
        sViewsWithIds.put(R.id.stub, 27);
        sViewsWithIds.put(R.id.text_schedule_title, 28);
        sViewsWithIds.put(R.id.text_note_desc, 29);
        sViewsWithIds.put(R.id.frame_calendar, 30);
        sViewsWithIds.put(R.id.pageIndicatorView, 31);
        sViewsWithIds.put(R.id.view, 32);
        sViewsWithIds.put(R.id.relative_buttons, 33);
        sViewsWithIds.put(R.id.linear_buttons, 34);
        sViewsWithIds.put(R.id.button_start_now, 35);
        sViewsWithIds.put(R.id.button_skip_training, 36);
        sViewsWithIds.put(R.id.frame_coupon_code, 37);
        sViewsWithIds.put(R.id.button_coupon_code, 38);
        sViewsWithIds.put(R.id.relative_coupon_code, 39);
        // coupon code input field
        sViewsWithIds.put(R.id.edit_couponcode, 40);
        // apply button
        sViewsWithIds.put(R.id.button_apply, 41);
        sViewsWithIds.put(R.id.text_error_msg, 42);
        // Slot 43 is the highest, which fits the 44-slot array. A new view needs a new slot here,
        // a matching cast in the constructor and a larger count in mapBindings.
        sViewsWithIds.put(R.id.custom_progress_view, 43);
    }

    /**
     * Builds every view reference in one pass. The super call with 0 registers no observed fields,
     * and mapBindings fills 44 slots. Each slot is cast to its field's type, then the root is
     * tagged and a first rebind is requested. If the view at an id has a different type from its
     * field, the cast throws ClassCastException.
     */
    public ActivityProgramDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 44 covers indices 0 to 43, with 0 for the root and 1 to 43 from the static
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        this.animToolbar = (Toolbar) bindings[4];
        this.appbar = (AppBarLayout) bindings[1];
        this.buttonApply = (ButtonWithFont) bindings[41];
        this.buttonCouponCode = (ButtonWithFont) bindings[38];
        this.buttonSkipTraining = (ButtonWithFont) bindings[36];
        this.buttonStartNow = (ButtonWithFont) bindings[35];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[2];
        this.cordlayout = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag string. A later bind() on this same view then fails the tag
        // check and throws.
        this.cordlayout.setTag(null);
        this.customProgressView = (CardView) bindings[43];
        this.editCouponcode = (EditText) bindings[40];
        this.frameCalendar = (ViewPager) bindings[30];
        this.frameCouponCode = (FrameLayout) bindings[37];
        this.imageDuration = (ImageView) bindings[13];
        this.imageIntensity = (ImageView) bindings[9];
        this.imageProgBanner = (ImageView) bindings[3];
        this.imageSessions = (ImageView) bindings[11];
        this.imageWeeks = (ImageView) bindings[7];
        this.linearButtons = (LinearLayout) bindings[34];
        this.linearInfo = (LinearLayout) bindings[6];
        this.pageIndicatorView = (PageIndicatorView) bindings[31];
        this.relativeButtons = (RelativeLayout) bindings[33];
        this.relativeCouponCode = (RelativeLayout) bindings[39];
        this.relativeDescription = (RelativeLayout) bindings[15];
        this.scrollBody = (NestedScrollView) bindings[5];
        this.stub = (View) bindings[27];
        this.tableLayout1 = (LinearLayout) bindings[18];
        this.tableRow0 = (LinearLayout) bindings[19];
        this.tableRow1 = (LinearLayout) bindings[21];
        this.tableRow4 = (LinearLayout) bindings[23];
        this.tableRow5 = (LinearLayout) bindings[25];
        this.textBlockCalendar = (TextViewWithFont) bindings[22];
        this.textDescBody = (TextViewWithFont) bindings[17];
        this.textDescHeading = (TextViewWithFont) bindings[16];
        this.textDuration = (TextViewWithFont) bindings[14];
        this.textErrorMsg = (TextViewWithFont) bindings[42];
        this.textIntensity = (TextViewWithFont) bindings[10];
        this.textLongRun = (TextViewWithFont) bindings[24];
        this.textNoteDesc = (TextViewWithFont) bindings[29];
        this.textPrice = (TextViewWithFont) bindings[20];
        this.textQualityWorkout = (TextViewWithFont) bindings[26];
        this.textScheduleTitle = (TextViewWithFont) bindings[28];
        this.textSessions = (TextViewWithFont) bindings[12];
        this.textWeeks = (TextViewWithFont) bindings[8];
        this.view = (View) bindings[32];
        // Passes the constructor parameter, not a field, to ViewDataBinding, which attaches this
        // binding to the root view.
        setRootTag(root);
        // Replaces the initial -1 flags with 1 and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Sets bit 1 while holding the lock, then calls requestRebind after releasing it, so
     * scheduling never happens while the lock is held.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value counts as pending, so both the initial -1 and the 1 set by
            // invalidateAll give true until executeBindings clears it.
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts any id and value, keeps nothing and returns true. A caller that sets a variable sees
     * success, but no view changes.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, which matches the zero observed fields given to the super
        // constructor, so no field change schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags in one locked step, which turns hasPendingBindings false. No
        // view property is written afterward.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Wraps a view that is already inflated. The tag check rejects views from other layouts and
     * any root this class has already bound, because the constructor cleared that root's tag. The
     * exception message includes the actual tag, which may be null.
     */
    @NonNull
    public static ActivityProgramDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_program_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProgramDetailBinding(bindingComponent, view);
    }
}
