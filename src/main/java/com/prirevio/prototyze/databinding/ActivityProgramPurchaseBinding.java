/*
 * Gives typed access to the program purchase screen's views: a toolbar, two text labels, four
 * image views and a payment button under a LinearLayout root. The constructor fills a 9-slot array
 * through mapBindings, with the root at slot 0 and the mapped ids at 1 to 8, then casts each slot
 * into a field. With no variables or observed fields, the rebind cycle only sets and clears bit
 * 0x1. Instances are built through bind(), which rejects a root whose tag is not this layout's
 * marker.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityProgramPurchaseBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar's id is read from another package's R class, so slot 1 is filled only if the
        // layout uses that id.
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 1);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.operatorName, 2);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.textViewWithFont2, 3);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.card1, 4);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.card2, 5);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.card3, 6);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.card4, 7);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.payment_btn, 8);
    }
    // views
    @NonNull
    public final android.widget.ImageView card1;
    @NonNull
    public final android.widget.ImageView card2;
    @NonNull
    public final android.widget.ImageView card3;
    @NonNull
    public final android.widget.ImageView card4;
    /**
     * Root view at slot 0; it is not in the id table and stays private.
     */
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont operatorName;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont paymentBtn;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont textViewWithFont2;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    public ActivityProgramPurchaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange has nothing to react to and returns false.
        super(bindingComponent, root, 0);
        // 9 is the root at slot 0 plus the 8 ids mapped above. R.id.payment_btn maps to 8, so
        // bindings[8] is cast to ButtonWithFont and stored as paymentBtn.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.card1 = (android.widget.ImageView) bindings[4];
        this.card2 = (android.widget.ImageView) bindings[5];
        this.card3 = (android.widget.ImageView) bindings[6];
        this.card4 = (android.widget.ImageView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout marker tag from the root once mapBindings has read it.
        this.mboundView0.setTag(null);
        this.operatorName = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[2];
        this.paymentBtn = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[8];
        this.textViewWithFont2 = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single dirty bit, set under the lock that executeBindings also uses; a rebind is
                // scheduled right after.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still owed, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No layout variables exist, so every id is answered with true and no value is kept.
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
        // Reads and clears the mask in one locked step; no view is updated afterwards because
        // nothing is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Binds a view inflated from the activity_program_purchase layout; its root must carry the tag "layout/activity_program_purchase_0".
     */
    public static ActivityProgramPurchaseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with no tag fails this check too, since equals(null) is false, and the message
        // then ends in "null".
        if (!"layout/activity_program_purchase_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProgramPurchaseBinding(bindingComponent, view);
    }
}
