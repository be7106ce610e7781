/*
 * Shows a list of challenges as a scrolling list with four row kinds: null entries become a
 * loading spinner, flagged entries become section headers, entries with corporate status 1 become
 * a corporate banner, and all others become challenge cards. getItemViewType picks the kind for a
 * position, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * it from the same list. A scroll listener installed by the constructor asks OnLoadMoreListener
 * for more data when the user nears the end, then blocks further requests until the host calls
 * setLoaded. Taps on cards, join buttons, share icons and banner actions are passed to the
 * listeners given at construction.
 */
package com.prirevio.prototyze.challenges;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.challenges.listener.ChallengeClickedListener;
import com.prirevio.prototyze.challenges.listener.OnLoadMoreListener;
import com.prirevio.prototyze.challenges.listener.ResendClickedListener;
import com.prirevio.prototyze.databinding.RowItemChallengeListBinding;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.List;

public class FrChallengeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_CORPORATE = 2;
    private final int VIEW_TYPE_SECTION_HEADER = 3;
    private Context context;
    private ChallengeClickedListener challengeClickedListener;
    private List<Challenge> challengeList;
    private RecyclerView recyclerView;
    /**
     * How close to the end a downward scroll must come before more data is requested. With 20 rows
     * and the last visible position at 15, 20 <= 15 + 5 holds and a load fires; at position 14, 20
     * <= 19 fails.
     */
    private int visibleThreshold = 5;
    /**
     * Both values are refreshed on each downward scroll event before the threshold test.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Stops repeated load requests: it is set once a load fires and cleared only by setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ResendClickedListener resendClickedListener;
    /**
     * Distance unit label, read once here; when the stored "units" preference is blank it falls
     * back to "Km", and later preference changes are not seen by this adapter.
     */
    private String unit="";
    /**
     * The RecyclerView must already have a LinearLayoutManager, because the constructor casts to
     * that class and would throw ClassCastException otherwise.
     */
    public FrChallengeListAdapter(List<Challenge> challengeList, RecyclerView recyclerView, ChallengeClickedListener challengeClickedListener, ResendClickedListener resendClickedListener, Context context) {
        this.context = context;
        this.challengeList = challengeList;
        this.recyclerView = recyclerView;
        this.challengeClickedListener = challengeClickedListener;
        this.resendClickedListener = resendClickedListener;
        unit=SharedPreferenceManager.singleton().getString("units").equals("") ? "Km" : SharedPreferenceManager.singleton().getString("units");
        // Captured once, so the scroll listener keeps using this manager even if the view's layout
        // manager is replaced later.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a positive dy, meaning a scroll toward the end, can trigger loading.
                if (dy > 0) { //check for scroll down
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Loading fires only when the list holds more than one entry, no load is
                    // pending, and the last visible row is within visibleThreshold of the item
                    // count.
                    if (FrChallengeListAdapter.this.challengeList.size() > 1 && !isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                            if (FrChallengeListAdapter.this.mOnLoadMoreListener != null) {
                                FrChallengeListAdapter.this.mOnLoadMoreListener.onLoadMore();
                            }
                            // Set even when no listener is registered, so without setLoaded no
                            // further load will ever be triggered.
                            isLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view-type code maps to its own layout and holder class.
        if (viewType == VIEW_TYPE_ITEM) {
            // Card rows are inflated through data binding so that DataViewHolder can recover the
            // binding from the root view.
            RowItemChallengeListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_item_challenge_list, parent, false);
            return new DataViewHolder(binding.getRoot());
        } else if (viewType == VIEW_TYPE_LOADING) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_load_more, parent, false);
            return new LoadingViewHolder(listItemView);
        } else if (viewType == VIEW_TYPE_CORPORATE) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_corporate_banner, parent, false);
            return new CorporateBannerViewHolder(listItemView);
        } else if (viewType == VIEW_TYPE_SECTION_HEADER) {
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_section_header, parent, false);
            return new FrChallengeListAdapter.SectionHeaderViewHolder(listItemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type, which gives the same
        // result because each type creates exactly one holder class.
        if (holder instanceof DataViewHolder) {
            final DataViewHolder dataViewHolder = (DataViewHolder) holder;
            // Views below are hidden with GONE or INVISIBLE but never shown again, so a reused
            // holder would keep another challenge's hidden views. Marking the holder
            // non-recyclable makes each bind work on a freshly inflated card.
            dataViewHolder.setIsRecyclable(false);
            // The request is tied to the row's context. The backdrop is always requested, but the
            // logo is requested only when a thumbnail URL exists.
            RequestManager requestManager = Glide.with(dataViewHolder.itemView.getContext());
            requestManager.load(challengeList.get(position).mBannerImageUrlV2).into(dataViewHolder.imgChallengeBackdrop);
            if (challengeList.get(position).mThumbnailImageUrl != null) {
                requestManager.load(challengeList.get(position).mThumbnailImageUrl).into(dataViewHolder.imgChallengeLogo);
            }

            dataViewHolder.tvChallengeTitle.setText(challengeList.get(position).mName);
            dataViewHolder.tvChallengeSub.setText(challengeList.get(position).mShortDescription);
            // Registered users see their rank and metric score; the days-left and participant
            // views are hidden for them.
            if (challengeList.get(position).mRegistered) {
                Log.v("enddate","position"+position+"END DATE"+challengeList.get(position).mEndDate);
                // An expired challenge swaps Join for the second button, relabels it LEADERBOARD
                // and blanks the date and ranking frames. INVISIBLE keeps their space, so the card
                // layout does not shift.
                if (CommonUtilities.checkChallengeIsExpired(challengeList.get(position).mEndDate)) {
                    dataViewHolder.btnJoin.setVisibility(View.GONE);
                    dataViewHolder.btnJoined.setVisibility(View.VISIBLE);
                    dataViewHolder.date_framelayout.setVisibility(View.INVISIBLE);
                    dataViewHolder.ranking_framelayout.setVisibility(View.INVISIBLE);

                    dataViewHolder.btnJoined.setText("LEADERBOARD");
                } else {
                    dataViewHolder.btnJoin.setVisibility(View.GONE);
                    dataViewHolder.btnJoined.setVisibility(View.VISIBLE);
                }

                // Rank is shown as "rank/total", e.g. rank 3 of 120 participants gives "3/120".
                dataViewHolder.tvRank.setText(challengeList.get(position).mRank + "/" + challengeList.get(position).mTotalParticipants);
                // mMetric selects both the score text and the icon; a value matching no case
                // leaves both as inflated.
                switch (challengeList.get(position).mMetric) {
                    case "duration":
                        dataViewHolder.tvMetricScore.setText(CommonUtilities.getDuration(challengeList.get(position).mDuration));

                        dataViewHolder.imgMetricLogo.setImageResource(R.drawable.ic_duration_orange);
                        break;
                    case "distance":
                        // Converts the metre distance to the stored unit and rounds it to one
                        // decimal by scaling by ten. For example, 5.2468 becomes 52.468, rounds to
                        // 52, then 5.2, shown as "5.2 Km".
                        dataViewHolder.tvMetricScore.setText(String.format("%s %s", String.valueOf(Math.round(CommonUtilities.convertMetersTo(challengeList.get(position).mDistance, unit) * 10.0) / 10.0), unit));


                        dataViewHolder.imgMetricLogo.setImageResource(R.drawable.ic_distance_orange);
                        break;
                    case "calories":
                        // Calories are printed as stored, followed by "kcal".
                        dataViewHolder.tvMetricScore.setText(String.format("%s kcal", String.valueOf(challengeList.get(position).mCalories)));


                        dataViewHolder.imgMetricLogo.setImageResource(R.drawable.ic_calories_orange);
                        break;
                    case "steps":
                        dataViewHolder.imgMetricLogo.setImageResource(R.drawable.ic_steps_orange);
                        break;
                }
                dataViewHolder.tvDaysLeft.setVisibility(View.GONE);
                dataViewHolder.imgDaysLeftLogo.setVisibility(View.GONE);
                dataViewHolder.tvParticipant.setVisibility(View.GONE);
                dataViewHolder.imgParticipantsLogo.setVisibility(View.GONE);
            } else {
                Log.v("enddate","position"+position+"END DATE ESLE"+challengeList.get(position).mEndDate);
                if (CommonUtilities.checkChallengeIsExpired(challengeList.get(position).mEndDate)) {
                    dataViewHolder.btnJoin.setVisibility(View.GONE);
                    dataViewHolder.btnJoined.setVisibility(View.VISIBLE);
                    dataViewHolder.date_framelayout.setVisibility(View.INVISIBLE);
                    dataViewHolder.ranking_framelayout.setVisibility(View.INVISIBLE);
                    dataViewHolder.btnJoined.setText("LEADERBOARD");
                } else {
                    dataViewHolder.btnJoin.setVisibility(View.VISIBLE);
                    dataViewHolder.btnJoined.setVisibility(View.GONE);
                }
                // Chooses the singular form only for exactly one day, e.g. 1 gives "1 Day left"
                // and 4 gives "4 Days left".
                if (CommonUtilities.getDiffDays(challengeList.get(position).mEndDate, challengeList.get(position).mCurrentDate) == 1) {
                    dataViewHolder.tvDaysLeft.setText(String.format("%s Day left", CommonUtilities.getDiffDays(challengeList.get(position).mEndDate, challengeList.get(position).mCurrentDate)));
                } else {
                    dataViewHolder.tvDaysLeft.setText(String.format("%s Days left", CommonUtilities.getDiffDays(challengeList.get(position).mEndDate, challengeList.get(position).mCurrentDate)));
                }

                // The participant count is converted with String.valueOf, so setText receives text
                // rather than a resource id.
                dataViewHolder.tvParticipant.setText(String.valueOf(challengeList.get(position).mTotalParticipants));

                dataViewHolder.imgMetricLogo.setVisibility(View.GONE);
                dataViewHolder.tvMetricScore.setVisibility(View.GONE);
                dataViewHolder.imgRankLogo.setVisibility(View.GONE);
                dataViewHolder.tvRank.setVisibility(View.GONE);
            }

            // Lock codes 0 and 1 show the corporate title and codes 2 and 3 hide it; any other
            // value leaves the inflated visibility.
            if (challengeList.get(position).mlocked == 0 || challengeList.get(position).mlocked == 1) {
                dataViewHolder.txt_chlg_corporate_title.setVisibility(View.VISIBLE);

            } else if (challengeList.get(position).mlocked == 2 || challengeList.get(position).mlocked == 3) {
                dataViewHolder.txt_chlg_corporate_title.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
            // The header text and count are turned into strings by concatenation. The count badge
            // is shown only for a positive size, e.g. 7 shows "7" while 0 hides the badge.
            sectionHeaderViewHolder.section_title.setText("" + challengeList.get(position).mSectionHeader);

            if (challengeList.get(position).mSectionHeaderSize > 0) {
                sectionHeaderViewHolder.section_size.setVisibility(View.VISIBLE);
                sectionHeaderViewHolder.section_size.setText("" + challengeList.get(position).mSectionHeaderSize);
            } else {
                sectionHeaderViewHolder.section_size.setVisibility(View.GONE);
            }
        } else if (holder instanceof CorporateBannerViewHolder) {
            CorporateBannerViewHolder corporateBannerViewHolder = (CorporateBannerViewHolder) holder;

            // The banner text depends on mCorporateStatusvalue: "corporate_unverified" gets the
            // verify texts with a reconnect action, and "non_corporate" gets the joining texts
            // with a connect action. Any other value keeps the inflated texts.
            if (challengeList.get(position).mCorporateStatus == 1 && challengeList.get(position).mCorporateStatusvalue.equals("corporate_unverified")) {
                corporateBannerViewHolder.tv_corporate_heading.setText(context.getResources().getString(R.string.verify_badge_heading));
                corporateBannerViewHolder.tv_corporate_desc.setText(context.getResources().getString(R.string.verify_badge_desc));
                corporateBannerViewHolder.tv_corporate_connect.setText(context.getResources().getString(R.string.reconnect));

            } else if (challengeList.get(position).mCorporateStatus == 1 && challengeList.get(position).mCorporateStatusvalue.equals("non_corporate")) {
                corporateBannerViewHolder.tv_corporate_heading.setText(context.getResources().getString(R.string.corp_challenge_joining_heading));
                corporateBannerViewHolder.tv_corporate_desc.setText(context.getResources().getString(R.string.corp_challenge_joining_desc));
                corporateBannerViewHolder.tv_corporate_connect.setText(context.getResources().getString(R.string.connect));

            }

            // The click handler re-checks the same two cases, using the position captured at bind
            // time. An unverified account triggers the resend callback, and a non-corporate
            // account starts FrCorporateAccVerificationActivity from the adapter's context.
            corporateBannerViewHolder.tv_corporate_connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (challengeList.get(position).mCorporateStatus == 1 && challengeList.get(position).mCorporateStatusvalue.equals("corporate_unverified")) {
                        resendClickedListener.onResendClicked();

                    } else if (challengeList.get(position).mCorporateStatus == 1 && challengeList.get(position).mCorporateStatusvalue.equals("non_corporate")) {
                        context.startActivity(new Intent(context, FrCorporateAccVerificationActivity.class));
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return challengeList == null ? 0 : challengeList.size();
    }

    /**
     * Replaces the list reference and redraws every row. isLoading is left unchanged; only
     * setLoaded clears it.
     */
    public void updateDataset(List<Challenge> challengeList) {
        this.challengeList = challengeList;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Checks run in this order: null entry, section-header flag, then corporate status 1, so an
     * entry that is both a header and status 1 is drawn as a header.
     */
    @Override
    public int getItemViewType(int position) {

        if (challengeList.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else if (challengeList.get(position).mSectionHeaderValue) {
            return VIEW_TYPE_SECTION_HEADER;
        } else if (challengeList.get(position).mCorporateStatus == 1) {
            return VIEW_TYPE_CORPORATE;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Re-enables the scroll-triggered load; until this is called, the listener will not request
     * more data.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Caches the card's views from its binding and acts as the single click listener for Join,
     * Joined, the card body and the share icon, branching on the view id.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgChallengeBackdrop;
        ImageView imgChallengeLogo;
        TextViewWithFont txt_chlg_corporate_title;
        TextViewWithFont tvChallengeTitle;
        TextViewWithFont tvChallengeSub;
        ImageView imgDaysLeftLogo;
        TextViewWithFont tvDaysLeft;
        ImageView imgParticipantsLogo;
        TextViewWithFont tvParticipant;


        FrameLayout date_framelayout;
        FrameLayout ranking_framelayout;


        ImageView imgRankLogo;
        TextViewWithFont tvRank;
        ImageView imgMetricLogo;
        TextViewWithFont tvMetricScore;
        RelativeLayout itemChallengeRelativeLayout;
        ButtonWithFont btnJoin;
        ButtonWithFont btnJoined;

        /**
         * Relies on itemView having been inflated through DataBindingUtil, as onCreateViewHolder
         * does, so that getBinding returns the row binding.
         */
        public DataViewHolder(View itemView) {
            super(itemView);
            RowItemChallengeListBinding binding = DataBindingUtil.getBinding(itemView);
            imgChallengeBackdrop = binding.imgChallengeBackdrop;
            imgChallengeLogo = binding.imgChallengeLogo;
            txt_chlg_corporate_title = binding.tvChallengeCorporate;
            tvChallengeTitle = binding.tvChallengeTitle;
            tvChallengeSub = binding.tvChallengeSub;
            imgDaysLeftLogo = binding.imgDaysLeftLogo;
            tvDaysLeft = binding.tvDaysLeft;
            imgParticipantsLogo = binding.imgParticipantsLogo;
            tvParticipant = binding.tvParticpants;

            date_framelayout = binding.dateFramelayout;
            ranking_framelayout = binding.rankingFramelayout;
            imgRankLogo = binding.imgRankLogo;
            tvRank = binding.tvRank;
            imgMetricLogo = binding.imgMetricLogo;
            tvMetricScore = binding.tvMetricScore;
            itemChallengeRelativeLayout = binding.itemChallengeRelativeLayout;
            btnJoin = binding.btnJoin;
            btnJoined = binding.btnJoined;
            btnJoined.setOnClickListener(this);
            btnJoin.setOnClickListener(this);
            itemChallengeRelativeLayout.setOnClickListener(this);
            // The share icon is not stored in a field; it only needs its click wired.
            ImageView imgShareLogo = binding.imgShareLogo;
            imgShareLogo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is NO_POSITION while the holder is detached or its position is
            // pending after a data change, and such clicks are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (view.getId()) {
                // Both buttons share one path. Lock code 0 or 2 normally passes the popup URL, but
                // code 2 with a real gender that differs from the stored "gender" preference sends
                // a locked result with the gender-specific message. Code 1 sends the
                // verify-account message, and other codes send no callback.
                case R.id.btnJoin:
                case R.id.btnJoined:
                    // Any exception from analytics or from the callback is caught and printed, so
                    // a failure here does not crash the tap.
                    try {
                        AppAnalyticsHelper.singleton().actionJoinChallenge(challengeList.get(getAdapterPosition()).mName);
                        // The flag means "joining", so it is the inverse of mRegistered: a
                        // registered challenge gives false.
                        boolean isJoiningChallenge = challengeList.get(getAdapterPosition()).mRegistered ? false : true;
                        if (challengeList.get(getAdapterPosition()).mlocked == 0 || challengeList.get(getAdapterPosition()).mlocked == 2) {
                            // A gender of "null" as text is treated the same as a missing gender,
                            // so no gender lock applies in either case.
                            if (challengeList.get(getAdapterPosition()).mGender != null && !challengeList.get(getAdapterPosition()).mGender.equals("null") && (challengeList.get(getAdapterPosition()).mlocked == 2) &&
                                    !SharedPreferenceManager.singleton().getString("gender").

                                            equalsIgnoreCase(challengeList.get(getAdapterPosition()).mGender)) {
                                challengeClickedListener.onChallengeClicked(challengeList.get(getAdapterPosition()), isJoiningChallenge, "", true, String.format(context.getResources().getString(R.string.locked_challenge_msg), challengeList.get(getAdapterPosition()).mGender));

                            } else {
                                challengeClickedListener.onChallengeClicked(challengeList.get(getAdapterPosition()), isJoiningChallenge, challengeList.get(getAdapterPosition()).mPopUpUrl, false, "");
                            }
                        } else if (challengeList.get(getAdapterPosition()).mlocked == 1) {

                            challengeClickedListener.onChallengeClicked(challengeList.get(getAdapterPosition()), isJoiningChallenge, "", true, context.getResources().getString(R.string.verify_account_locked_msg));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A tap on the card body follows the same lock rules but always passes false for
                // joining, and it acts only when the list holds more than one entry.
                case R.id.itemChallengeRelativeLayout:
                    if (challengeList.size() > 1) {
                        if (challengeList.get(getAdapterPosition()).mlocked == 0 || challengeList.get(getAdapterPosition()).mlocked == 2) {
                            if (challengeList.get(getAdapterPosition()).mGender != null && !challengeList.get(getAdapterPosition()).mGender.equals("null") && (challengeList.get(getAdapterPosition()).mlocked == 2) &&
                                    !SharedPreferenceManager.singleton().getString("gender").
                                            equalsIgnoreCase(challengeList.get(getAdapterPosition()).mGender)) {
                                FrChallengeListAdapter.this.challengeClickedListener.onChallengeClicked(challengeList.get(getAdapterPosition()), false, "", true, String.format(context.getResources().getString(R.string.locked_challenge_msg), challengeList.get(getAdapterPosition()).mGender));

                            } else {
                                FrChallengeListAdapter.this.challengeClickedListener.onChallengeClicked(challengeList.get(getAdapterPosition()), false, challengeList.get(getAdapterPosition()).mPopUpUrl, false, "");
                            }
                        } else if (challengeList.get(getAdapterPosition()).mlocked == 1) {

                            challengeClickedListener.onChallengeClicked(challengeList.get(getAdapterPosition()), false, "", true, context.getResources().getString(R.string.verify_account_locked_msg));
                        }
                    }
                    break;
                // Logs the share with the challenge name before handing the challenge to the share
                // callback.
                case R.id.imgShareLogo:
                    AppAnalyticsHelper.singleton().actionShareChallengeListingPg(challengeList.get(getAdapterPosition()).mName);
                    challengeClickedListener.onShareItemClicked(challengeList.get(getAdapterPosition()));
                    break;
            }
        }
    }

    /**
     * Holds the spinner shown for null list entries while more challenges load.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // Looked up by id from the load-more row layout inflated in onCreateViewHolder.
            progressBar = (ProgressBar) view.findViewById(R.id.lazzy_progressbar);
        }
    }

    /**
     * Holds the three texts of the corporate banner; their content and the connect action are set
     * in onBindViewHolder.
     */
    public class CorporateBannerViewHolder extends RecyclerView.ViewHolder {
        TextViewWithFont tv_corporate_connect;
        TextViewWithFont tv_corporate_desc;
        TextViewWithFont tv_corporate_heading;

        public CorporateBannerViewHolder(View view) {
            super(view);
            tv_corporate_connect = view.findViewById(R.id.tv_corporate_connect);
            tv_corporate_desc = view.findViewById(R.id.tv_corporate_desc);
            tv_corporate_heading = view.findViewById(R.id.tv_corporate_heading);

        }
    }

    /**
     * Holds the section title and its count badge; the badge is hidden when the count is not
     * positive.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextViewWithFont section_title;
        TextViewWithFont section_size;

        public SectionHeaderViewHolder(View view) {
            super(view);
            section_title = view.findViewById(R.id.section_title);
            section_size = view.findViewById(R.id.section_size);

        }
    }

}
