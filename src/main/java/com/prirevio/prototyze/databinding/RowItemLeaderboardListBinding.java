/*
 * Holds direct references to the views of one individual leaderboard row: the rank area, medal,
 * avatar container and circular avatar, name and metric. mapBindings walks the inflated row once
 * and fills an eight-slot array; the root goes in slot 0 and the views listed in sViewsWithIds go
 * in slots 1 to 7. Each slot is then cast to its field. No layout variables are bound, so
 * invalidateAll, hasPendingBindings and executeBindings only set, read and clear a single dirty
 * flag.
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
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one row of the individual leaderboard: rank or medal, avatar, participant name and metric.
 */
public class RowItemLeaderboardListBinding extends ViewDataBinding {
    /**
     * Null because the row includes no other layouts; it is passed to mapBindings as the includes
     * argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings; the static block fills it when the class loads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView imgMedalIcon;
    @NonNull
    public final LinearLayout itemLeaderBoard;
    @NonNull
    public final RelativeLayout networkImg;
    @NonNull
    public final RelativeLayout rankLayout;
    @NonNull
    public final TextViewWithFont tvMetricName;
    @NonNull
    public final TextViewWithFont tvParticipantName;
    @NonNull
    public final TextViewWithFont tvRank;
    @NonNull
    public final CircleImageView userImg;
    /**
     * Starts with all bits set, so a pending rebind is reported from the start; invalidateAll
     * narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 7.
        sViewsWithIds.put(R.id.rank_layout, 1);
        sViewsWithIds.put(R.id.tv_rank, 2);
        sViewsWithIds.put(R.id.img_medal_icon, 3);
        sViewsWithIds.put(R.id.network_img, 4);
        sViewsWithIds.put(R.id.user_img, 5);
        sViewsWithIds.put(R.id.tv_participant_name, 6);
        sViewsWithIds.put(R.id.tv_metric_name, 7);
    }

    /**
     * The final super argument, 0, means no observable fields are tracked, which agrees with
     * onFieldChange always returning false.
     */
    public RowItemLeaderboardListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 is the root plus the seven mapped views. The indices used below must stay within 0 to
        // 7 and agree with the static block; for example, user_img is slot 5 and is cast to
        // CircleImageView.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgMedalIcon = (ImageView) bindings[3];
        this.itemLeaderBoard = (LinearLayout) bindings[0];
        // Clears the layout marker tag that bind checked, so the root's tag no longer holds that
        // string.
        this.itemLeaderBoard.setTag(null);
        // networkImg and rankLayout are the RelativeLayout containers around the avatar and around
        // the rank or medal, kept so callers can show or hide them as a whole.
        this.networkImg = (RelativeLayout) bindings[4];
        this.rankLayout = (RelativeLayout) bindings[1];
        this.tvMetricName = (TextViewWithFont) bindings[7];
        this.tvParticipantName = (TextViewWithFont) bindings[6];
        this.tvRank = (TextViewWithFont) bindings[2];
        this.userImg = (CircleImageView) bindings[5];
        // Stores this binding on the root so it can be found again from the row view.
        setRootTag(root);
        // Sets the dirty bit and requests the first rebind, which here only clears the bit again.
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
        // Accepts any variable id without storing it; this binding has no variables that could
        // affect the views.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Uses the same lock as invalidateAll and hasPendingBindings, so a clear never interleaves
        // with a concurrent set or read of the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static RowItemLeaderboardListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from row_item_leaderboard_list carries this exact tag. Any other
        // tag, or none, throws before the constructor could cast views of the wrong type.
        if (!"layout/row_item_leaderboard_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemLeaderboardListBinding(bindingComponent, view);
    }
}
