/*
 * Holds direct references to the views of one department leaderboard row, so an adapter can fill
 * them without looking them up. The constructor lets mapBindings walk the inflated row once. It
 * places the root and each view listed in sViewsWithIds into a six-slot array, then casts each
 * slot to its field. No layout variables are bound: setVariable accepts any id, and
 * executeBindings only clears the dirty flag that invalidateAll set, so a rebind writes nothing to
 * the views.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

/**
 * Binds one row of the department leaderboard: rank or medal, department, people count and metric.
 */
public class RowItemGroupleaderboardListBinding extends ViewDataBinding {
    /**
     * Null because the row includes no other layouts; mapBindings receives it as its includes
     * argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; the static block fills it before any
     * constructor runs.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView imgMedalIcon;
    @NonNull
    public final LinearLayout itemGroupLeaderBoard;
    @NonNull
    public final TextViewWithFont tvMetricName;
    @NonNull
    public final TextViewWithFont tvParticipantName;
    @NonNull
    public final TextViewWithFont tvRank;
    @NonNull
    public final TextViewWithFont tvTotalParticipant;
    /**
     * Bit 0x1 marks a pending full rebind; starting at -1 (all bits set) makes hasPendingBindings
     * true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 5.
        sViewsWithIds.put(R.id.tv_rank, 1);
        sViewsWithIds.put(R.id.img_medal_icon, 2);
        sViewsWithIds.put(R.id.tv_participant_name, 3);
        sViewsWithIds.put(R.id.tv_total_participant, 4);
        sViewsWithIds.put(R.id.tv_metric_name, 5);
    }

    /**
     * The final super argument, 0, is the number of observed local fields, which agrees with
     * onFieldChange never handling one.
     */
    public RowItemGroupleaderboardListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 is the array size: the root in slot 0 plus the five mapped views. A view added to
        // sViewsWithIds needs this count raised to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imgMedalIcon = (ImageView) bindings[2];
        this.itemGroupLeaderBoard = (LinearLayout) bindings[0];
        // The root's tag held the layout marker string that bind checks; it is cleared once
        // mapping has used it.
        this.itemGroupLeaderBoard.setTag(null);
        this.tvMetricName = (TextViewWithFont) bindings[5];
        this.tvParticipantName = (TextViewWithFont) bindings[3];
        this.tvRank = (TextViewWithFont) bindings[1];
        this.tvTotalParticipant = (TextViewWithFont) bindings[4];
        // Attaches this binding to the root view so it can be found again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, so setting a variable reports success while
        // no view changes.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RowItemGroupleaderboardListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is the marker the data binding inflater writes on a row inflated from
        // row_item_groupleaderboard_list. Any other view, including one with a null tag, is
        // refused with a RuntimeException before any cast runs.
        if (!"layout/row_item_groupleaderboard_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemGroupleaderboardListBinding(bindingComponent, view);
    }
}
