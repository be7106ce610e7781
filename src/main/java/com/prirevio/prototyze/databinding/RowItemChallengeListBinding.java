/*
 * Gives typed access to the views of one row in a challenge list: backdrop, share and challenge
 * logos, corporate, title and subtitle texts, a days-left block, a rank block, participant and
 * metric counts, and join and joined buttons. The constructor collects twenty-two slots in one
 * mapBindings pass, including the public root RelativeLayout in slot 0, registers itself on that
 * root and marks itself dirty. This class sets no text or visibility itself, so switching between
 * the joined and not-joined layouts is done through the public fields; the overrides only manage
 * the pending-rebind flag.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prirevio.prototyze.R;

public class RowItemChallengeListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Twenty-one ids take slots 1 to 21; slot 0 is reserved for the root, which has no entry
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgChallengeBackdrop, 1);
        sViewsWithIds.put(R.id.imgShareLogo, 2);
        sViewsWithIds.put(R.id.imgChallengeLogo, 3);
        sViewsWithIds.put(R.id.tvChallengeCorporate, 4);
        sViewsWithIds.put(R.id.tvChallengeTitle, 5);
        sViewsWithIds.put(R.id.tvChallengeSub, 6);
        sViewsWithIds.put(R.id.date_framelayout, 7);
        sViewsWithIds.put(R.id.llNotJoinedLayout, 8);
        sViewsWithIds.put(R.id.imgDaysLeftLogo, 9);
        sViewsWithIds.put(R.id.tvDaysLeft, 10);
        sViewsWithIds.put(R.id.llJoinedLayout, 11);
        sViewsWithIds.put(R.id.imgRankLogo, 12);
        sViewsWithIds.put(R.id.tvRank, 13);
        sViewsWithIds.put(R.id.ranking_framelayout, 14);
        sViewsWithIds.put(R.id.relNotJoinedLayout, 15);
        sViewsWithIds.put(R.id.imgParticipantsLogo, 16);
        sViewsWithIds.put(R.id.tvParticpants, 17);
        sViewsWithIds.put(R.id.imgMetricLogo, 18);
        sViewsWithIds.put(R.id.tvMetricScore, 19);
        sViewsWithIds.put(R.id.btnJoin, 20);
        sViewsWithIds.put(R.id.btnJoined, 21);
    }
    // views
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont btnJoin;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont btnJoined;
    @NonNull
    public final android.widget.FrameLayout dateFramelayout;
    @NonNull
    public final android.widget.ImageView imgChallengeBackdrop;
    @NonNull
    public final android.widget.ImageView imgChallengeLogo;
    @NonNull
    public final android.widget.ImageView imgDaysLeftLogo;
    @NonNull
    public final android.widget.ImageView imgMetricLogo;
    @NonNull
    public final android.widget.ImageView imgParticipantsLogo;
    @NonNull
    public final android.widget.ImageView imgRankLogo;
    @NonNull
    public final android.widget.ImageView imgShareLogo;
    @NonNull
    public final android.widget.RelativeLayout itemChallengeRelativeLayout;
    @NonNull
    public final android.widget.LinearLayout llJoinedLayout;
    @NonNull
    public final android.widget.LinearLayout llNotJoinedLayout;
    @NonNull
    public final android.widget.FrameLayout rankingFramelayout;
    @NonNull
    public final android.widget.LinearLayout relNotJoinedLayout;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvChallengeCorporate;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvChallengeSub;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvChallengeTitle;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvDaysLeft;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvMetricScore;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvParticpants;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank;

    /**
     * All 64 bits are set at construction, so hasPendingBindings answers true until the first
     * executeBindings; after that, only bit 0 is ever set again.
     */
    private long mDirtyFlags = -1L;
    public RowItemChallengeListBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The size 22 is one more than the highest slot, 21 for btnJoined; mapBindings returns one
        // entry per slot, with the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.btnJoin = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[20];
        this.btnJoined = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[21];
        this.dateFramelayout = (android.widget.FrameLayout) bindings[7];
        this.imgChallengeBackdrop = (android.widget.ImageView) bindings[1];
        this.imgChallengeLogo = (android.widget.ImageView) bindings[3];
        this.imgDaysLeftLogo = (android.widget.ImageView) bindings[9];
        this.imgMetricLogo = (android.widget.ImageView) bindings[18];
        this.imgParticipantsLogo = (android.widget.ImageView) bindings[16];
        this.imgRankLogo = (android.widget.ImageView) bindings[12];
        this.imgShareLogo = (android.widget.ImageView) bindings[2];
        // Slot 0 is the root passed in, cast to RelativeLayout, so a row whose outer view is
        // another class fails here with a ClassCastException.
        this.itemChallengeRelativeLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the string tag that bind checked; after this and setRootTag the root no longer
        // carries it, so a second bind on the same row throws.
        this.itemChallengeRelativeLayout.setTag(null);
        this.llJoinedLayout = (android.widget.LinearLayout) bindings[11];
        this.llNotJoinedLayout = (android.widget.LinearLayout) bindings[8];
        this.rankingFramelayout = (android.widget.FrameLayout) bindings[14];
        // relNotJoinedLayout is cast to LinearLayout, as is llNotJoinedLayout; each cast must
        // match the view class in the layout file.
        this.relNotJoinedLayout = (android.widget.LinearLayout) bindings[15];
        this.tvChallengeCorporate = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[4];
        this.tvChallengeSub = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[6];
        this.tvChallengeTitle = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[5];
        this.tvDaysLeft = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[10];
        this.tvMetricScore = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[19];
        this.tvParticpants = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[17];
        this.tvRank = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[13];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind hands scheduling to the base class, which later calls executeBindings to
        // clear the flag set just above.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock so that a flag cleared concurrently in executeBindings is seen
            // consistently.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set and then dropped; no setter or field exists to
        // receive it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class no watched field changed, so no rebind follows;
        // this class registers no observable.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags atomically, so a concurrent invalidateAll either lands
            // before and is consumed, or lands after and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the row_item_challenge_list layout; its root must carry the tag "layout/row_item_challenge_list_0".
     */
    public static RowItemChallengeListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match exactly; a view already passed through the constructor has had this
        // string removed and is rejected, with its current tag shown in the message.
        if (!"layout/row_item_challenge_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowItemChallengeListBinding(bindingComponent, view);
    }
}
