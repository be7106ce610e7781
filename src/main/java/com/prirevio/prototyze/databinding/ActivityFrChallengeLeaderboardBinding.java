/*
 * Holds typed references to the challenge leaderboard screen's views, so callers can reach them
 * without lookups. The constructor has the base class walk the inflated tree once with
 * mapBindings. That call uses the static id-to-slot table to put each matched view into a 40-slot
 * array, and the constructor then casts each slot into its public field. No variables or observed
 * fields are bound, so the dirty-flag cycle of invalidateAll, hasPendingBindings and
 * executeBindings only sets and clears one bit. Instances come from bind(), which checks the
 * root's layout tag before building one.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Each view field is final and set once in the constructor from the slot its id maps to. The root
 * CoordinatorLayout is kept private and is reached by slot 0, since it has no id in the table.
 */
public class ActivityFrChallengeLeaderboardBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null here because there are no included layouts to bind, so mapBindings gets no include
     * table.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view's resource id to its slot in the bindings array. Slot 0 is reserved for
        // the root, so the mapped slots run from 1 to 39 and the array needs 40 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prirevio.prototyze.R.id.nestedScrollView, 1);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.bannerView, 2);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.imgChallengeBackdrop, 3);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.imgChallengeLogo, 4);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvChallengeTitle, 5);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvChallengeSub, 6);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.btnViewChallengeDetails, 7);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.btnStartNow, 8);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.challengeInfoCard, 9);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.prize_card, 10);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.rewardIcom, 11);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvPrizeTitle, 12);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.expandIcon, 13);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.expandableLinearLayout, 14);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.prize_list_lay, 15);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.layoutFirstRank, 16);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank1, 17);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank1prize, 18);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.separator, 19);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.layoutSecondRank, 20);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank2, 21);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank2prize, 22);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.separator2, 23);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank3, 24);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank3Prize, 25);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvConsolationPrizes, 26);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.imgDaysLeftLogo, 27);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvDaysLeft, 28);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.imgRankLogo, 29);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvRank, 30);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.imgMetricLogo, 31);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tvMetric, 32);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.labelLeaderboard, 33);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.tabSelectorView, 34);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.individual_tab, 35);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.department_tab, 36);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.rvLeaderBoard, 37);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.pbLeaderBoard, 38);
        // The toolbar id is read from another package's R class, so slot 39 is filled only if the
        // toolbar in the layout carries that id.
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 39);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout bannerView;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont btnStartNow;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont btnViewChallengeDetails;
    @NonNull
    public final android.widget.RelativeLayout challengeInfoCard;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont departmentTab;
    @NonNull
    public final android.widget.ImageView expandIcon;
    @NonNull
    public final com.github.aakira.expandablelayout.ExpandableLinearLayout expandableLinearLayout;
    @NonNull
    public final android.widget.ImageView imgChallengeBackdrop;
    @NonNull
    public final android.widget.ImageView imgChallengeLogo;
    @NonNull
    public final android.widget.ImageView imgDaysLeftLogo;
    @NonNull
    public final android.widget.ImageView imgMetricLogo;
    @NonNull
    public final android.widget.ImageView imgRankLogo;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont individualTab;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont labelLeaderboard;
    @NonNull
    public final android.widget.RelativeLayout layoutFirstRank;
    @NonNull
    public final android.widget.RelativeLayout layoutSecondRank;
    /**
     * Root view, held at slot 0 and found by index rather than through the id table.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @NonNull
    public final android.support.v4.widget.NestedScrollView nestedScrollView;
    @NonNull
    public final android.widget.ProgressBar pbLeaderBoard;
    @NonNull
    public final android.support.v7.widget.CardView prizeCard;
    @NonNull
    public final android.widget.RelativeLayout prizeListLay;
    @NonNull
    public final android.widget.ImageView rewardIcom;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvLeaderBoard;
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final android.view.View separator2;
    @NonNull
    public final android.widget.RelativeLayout tabSelectorView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvChallengeSub;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvChallengeTitle;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvConsolationPrizes;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvDaysLeft;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvMetric;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvPrizeTitle;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank1;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank1prize;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank2;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank2prize;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank3;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont tvRank3Prize;

    public ActivityFrChallengeLeaderboardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields. It is zero because nothing in
        // this layout is observed, which matches onFieldChange returning false for every change.
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root and fills a 40-entry array. Index 0 is root, and
        // each view whose id is in sViewsWithIds lands at its mapped index: R.id.btnStartNow maps
        // to 8, so bindings[8] becomes btnStartNow below. The casts that follow expect each view
        // to have the matching type, and a mismatch throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds);
        this.bannerView = (android.widget.RelativeLayout) bindings[2];
        this.btnStartNow = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[8];
        this.btnViewChallengeDetails = (com.prirevio.prototyze.ui.utils.ButtonWithFont) bindings[7];
        this.challengeInfoCard = (android.widget.RelativeLayout) bindings[9];
        this.departmentTab = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[36];
        this.expandIcon = (android.widget.ImageView) bindings[13];
        this.expandableLinearLayout = (com.github.aakira.expandablelayout.ExpandableLinearLayout) bindings[14];
        this.imgChallengeBackdrop = (android.widget.ImageView) bindings[3];
        this.imgChallengeLogo = (android.widget.ImageView) bindings[4];
        this.imgDaysLeftLogo = (android.widget.ImageView) bindings[27];
        this.imgMetricLogo = (android.widget.ImageView) bindings[31];
        this.imgRankLogo = (android.widget.ImageView) bindings[29];
        this.individualTab = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[35];
        this.labelLeaderboard = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[33];
        this.layoutFirstRank = (android.widget.RelativeLayout) bindings[16];
        this.layoutSecondRank = (android.widget.RelativeLayout) bindings[20];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the layout marker tag that bind() checked, after mapBindings has already read it.
        this.mboundView0.setTag(null);
        this.nestedScrollView = (android.support.v4.widget.NestedScrollView) bindings[1];
        this.pbLeaderBoard = (android.widget.ProgressBar) bindings[38];
        this.prizeCard = (android.support.v7.widget.CardView) bindings[10];
        this.prizeListLay = (android.widget.RelativeLayout) bindings[15];
        this.rewardIcom = (android.widget.ImageView) bindings[11];
        this.rvLeaderBoard = (android.support.v7.widget.RecyclerView) bindings[37];
        this.separator = (android.view.View) bindings[19];
        this.separator2 = (android.view.View) bindings[23];
        this.tabSelectorView = (android.widget.RelativeLayout) bindings[34];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[39];
        this.tvChallengeSub = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[6];
        this.tvChallengeTitle = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[5];
        this.tvConsolationPrizes = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[26];
        this.tvDaysLeft = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[28];
        this.tvMetric = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[32];
        this.tvPrizeTitle = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[12];
        this.tvRank = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[30];
        this.tvRank1 = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[17];
        this.tvRank1prize = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[18];
        this.tvRank2 = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[21];
        this.tvRank2prize = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[22];
        this.tvRank3 = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[24];
        this.tvRank3Prize = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[25];
        // Registers this binding on the root view so the data-binding library can find it from the
        // view later.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so a first executeBindings pass is
        // pending straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x1 is the only dirty bit in this binding and stands for a full rebind. The write is
        // locked because executeBindings reads and clears the same field.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask means a rebind is still owed, and that includes the all-ones
            // starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // Takes the mask and zeroes it in one locked step, so an invalidateAll on another thread
        // cannot slip in between the read and the reset. With no variables, no view is updated
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Binds a view inflated from the activity_fr_challenge_leaderboard layout; its root must carry the tag "layout/activity_fr_challenge_leaderboard_0".
     */
    public static ActivityFrChallengeLeaderboardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag makes getTag() return null, which fails the equals check and gives a
        // message ending in "null". A root inflated from a different layout fails the same way.
        if (!"layout/activity_fr_challenge_leaderboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFrChallengeLeaderboardBinding(bindingComponent, view);
    }
}
