/*
 * Collects typed references to the rating screen's views under a RelativeLayout root, among them a
 * custom rating bar, a spinner with an overlay label, a text input and two buttons. mapBindings
 * fills an 11-slot array, with the root at 0 and the ten mapped ids at 1 to 10, and the
 * constructor casts each slot into its field. A view of the wrong type in the layout therefore
 * fails here with ClassCastException. With no variables or observed fields, the dirty mask holds
 * only bit 0x1, set by invalidateAll and cleared by executeBindings. bind() is the entry point and
 * checks the root's layout tag first.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityRatingBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 1 to 10. spinner and spinnerOverlay are separate views with their own
        // slots, 6 and 7.
        sViewsWithIds.put(com.prirevio.prototyze.R.id.ratingView, 1);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.rating, 2);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.ratingBar, 3);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.sendFeedbackBtn, 4);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.feedbackView, 5);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.spinner, 6);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.spinnerOverlay, 7);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.feedbackDescription, 8);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.sendFeedback, 9);
        // The toolbar id is read from another package's R class, so slot 10 is filled only if the
        // layout's toolbar uses that id.
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 10);
    }
    // views
    @NonNull
    public final com.prirevio.prototyze.ui.utils.EditTextWithFont feedbackDescription;
    @NonNull
    public final android.widget.LinearLayout feedbackView;
    /**
     * Root view at slot 0, reached by index because it has no id in the table.
     */
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.ImageView rating;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.FeedbackRatingBar ratingBar;
    @NonNull
    public final android.widget.LinearLayout ratingView;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont sendFeedback;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont sendFeedbackBtn;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.CustomSpinner spinner;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont spinnerOverlay;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    public ActivityRatingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange always answers false.
        super(bindingComponent, root, 0);
        // 11 is the root plus the ten ids. R.id.ratingBar maps to 3, so bindings[3] becomes the
        // FeedbackRatingBar field below.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.feedbackDescription = (com.prirevio.prototyze.ui.utils.EditTextWithFont) bindings[8];
        this.feedbackView = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag that bind() checked, after mapBindings has read it.
        this.mboundView0.setTag(null);
        this.rating = (android.widget.ImageView) bindings[2];
        this.ratingBar = (com.prirevio.prototyze.ui.utils.FeedbackRatingBar) bindings[3];
        this.ratingView = (android.widget.LinearLayout) bindings[1];
        this.sendFeedback = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[9];
        this.sendFeedbackBtn = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[4];
        this.spinner = (com.prirevio.prototyze.ui.utils.CustomSpinner) bindings[6];
        this.spinnerOverlay = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[7];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[10];
        // Registers this binding on the root view so the data-binding library can find it from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only dirty bit, written under the lock that executeBindings also takes.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones starting value also counts as pending, though the constructor's
            // invalidateAll has already set the mask to 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so any id is accepted, nothing is stored and true comes back.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so nothing observed ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the mask atomically; since nothing is bound, no view changes
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Binds a view inflated from the activity_rating layout; its root must carry the tag "layout/activity_rating_0".
     */
    public static ActivityRatingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag gives getTag() of null, which fails the check and makes the message
        // end in "null". A root from another layout fails the same way.
        if (!"layout/activity_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRatingBinding(bindingComponent, view);
    }
}
