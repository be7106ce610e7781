/*
 * Renders an individual challenge leaderboard in a RecyclerView. Row 0 is a header naming the
 * metric and the participants column. Each later row shows one Challenge.Leaderboard entry: its
 * rank or medal, avatar, full name and metric value. The signed-in user's own row, matched through
 * the "user_id" preference, gets a distinct background. updateDataset swaps in a new list and
 * metric and redraws every row, while the distance unit stays the one read at construction.
 */
package com.prirevio.prototyze.challenges;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.RowItemLeaderboardListBinding;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FrChallengeIndividualLeaderboardAdapter extends RecyclerView.Adapter<FrChallengeIndividualLeaderboardAdapter.ViewHolder> {
    private List<Challenge.Leaderboard> mLeaderBoardList;
    private String metric, unit;
    /**
     * The context handed to Glide.with for every avatar load.
     */
    private Context mContext;

    public FrChallengeIndividualLeaderboardAdapter(List<Challenge.Leaderboard> mLeaderBoardList, String metric, Context context) {
        this.mLeaderBoardList = mLeaderBoardList;
        this.metric = metric;
        // An empty "units" preference means "Km". This unit both labels distances and is the
        // target of the meters conversion in onBindViewHolder.
        this.unit = SharedPreferenceManager.singleton().getString("units").equals("") ? "Km" : SharedPreferenceManager.singleton().getString("units");
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextViewWithFont tvRank, tvMetricName, tvParticipantName;
        LinearLayout itemLeaderBoard;
        ImageView imgMedalIcon;
        CircleImageView mThumbnail;
        RelativeLayout networkImage, rankLayout;

        /**
         * Pulls the row's views from the binding attached at inflation, including the circular
         * avatar and its container.
         */
        public ViewHolder(View view) {
            super(view);
            RowItemLeaderboardListBinding binding = DataBindingUtil.getBinding(view);
            itemLeaderBoard = binding.itemLeaderBoard;
            tvMetricName = binding.tvMetricName;
            tvParticipantName = binding.tvParticipantName;
            tvRank = binding.tvRank;
            imgMedalIcon = binding.imgMedalIcon;
            mThumbnail = binding.userImg;
            networkImage = binding.networkImg;
            rankLayout = binding.rankLayout;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowItemLeaderboardListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_item_leaderboard_list, parent, false);
        return new ViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Header row: shows the rank column as text, hides the medal and avatar, and titles each
        // column in the header text color.
        if (position == 0) {
            holder.itemLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimaryDark));
            holder.tvRank.setVisibility(View.VISIBLE);
            holder.imgMedalIcon.setVisibility(View.GONE);
            holder.networkImage.setVisibility(View.GONE);
            holder.tvRank.setText(holder.itemView.getContext().getString(R.string.rank));
            holder.tvRank.setPadding(8, 0, 0, 0);
            holder.tvRank.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
            // Capitalizes the first letter, turning "distance" into "Distance". The length check
            // keeps substring(0, 1) from throwing on an empty metric.
            if (metric.length() > 0) {
                holder.tvMetricName.setText(String.format("%s%s", metric.substring(0, 1).toUpperCase(), metric.substring(1)));
            }
            holder.tvMetricName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
            holder.tvParticipantName.setText(holder.itemView.getContext().getString(R.string.participants));
            holder.tvParticipantName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
            // The cast assumes the name view sits in a LinearLayout. The new weight stays on this
            // header holder, because getItemViewType keeps it from being reused at other
            // positions.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvParticipantName.getLayoutParams();
            params.weight = (float) 5.2;
            holder.tvParticipantName.setLayoutParams(params);
        }

        if (position > 0) {
            // Even positions get leaderboard_row_even and odd ones get silver, before the own-user
            // check below may replace the color.
            if (position % 2 == 0) {
                holder.itemLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_row_even));
            } else {
                holder.itemLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.silver));
            }

            // "user_id" must hold an integer string, since Integer.parseInt throws
            // NumberFormatException otherwise. The preference is re-read on every bind.
            if (mLeaderBoardList.get(position).mUserId == Integer.parseInt(SharedPreferenceManager.singleton().getString("user_id"))) {
                holder.itemLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.silver_light));
            }

            // Each name is trimmed before joining, so "First " and " Last" render as "First Last".
            // The avatar is then requested at 52 by 52 pixels, with the login avatar shown while
            // loading or on failure.
            holder.tvParticipantName.setText(mLeaderBoardList.get(position).mFirstName.trim() + " " + mLeaderBoardList.get(position).mLastName.trim());

            //Image loading
            Glide.with(mContext).load(mLeaderBoardList.get(position).mImageUrl).crossFade().override(52, 52).placeholder(R.drawable.ic_avatar_login).error(R.drawable.ic_avatar_login).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().fitCenter().into(holder.mThumbnail);

            // The switch below unboxes mRank, so it must not be null.
            Integer rank = mLeaderBoardList.get(position).mRank;

            //Setting the rank or medal according to its numerical value
            switch (rank) {
                // Ranks 1 to 3 replace the number with a gold, silver or bronze medal. Any other
                // rank is shown as text.
                case 1:
                    holder.imgMedalIcon.setImageResource(R.drawable.gold_medal);
                    holder.imgMedalIcon.setVisibility(View.VISIBLE);
                    holder.tvRank.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.imgMedalIcon.setImageResource(R.drawable.silver_medal);
                    holder.imgMedalIcon.setVisibility(View.VISIBLE);
                    holder.tvRank.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.imgMedalIcon.setImageResource(R.drawable.bronze_medal);
                    holder.imgMedalIcon.setVisibility(View.VISIBLE);
                    holder.tvRank.setVisibility(View.GONE);
                    break;
                default:
                    holder.tvRank.setText(rank.toString());
                    holder.tvRank.setVisibility(View.VISIBLE);
                    break;
            }

            //Setting the metric
            switch (metric) {
                // Each metric formats a different field of the entry. A value that matches no case
                // sets no text.
                case "duration":
                    holder.tvMetricName.setText(CommonUtilities.getDuration(mLeaderBoardList.get(position).mDuration));
                    break;
                case "steps":
                    break;

                case "distance":
                    // Meters are converted to the stored unit, then rounded to one decimal. A
                    // converted 3.456 becomes round(34.56) = 35, and 35 / 10.0 = 3.5, shown as
                    // "3.5 Km".
                    holder.tvMetricName.setText(String.format("%s %s", String.valueOf(Math.round((CommonUtilities.convertMetersTo(mLeaderBoardList.get(position).mDistanceCovered, unit) * 10.0)) / 10.0), unit));
                    break;

                case "calories":
                    // Float.valueOf turns a value of 420 into 420.0, which "%s" prints as "420.0
                    // kcal".
                    holder.tvMetricName.setText(String.format("%s kcal", Float.valueOf(mLeaderBoardList.get(position).mCalories)));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header row at position 0.
        return mLeaderBoardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type keeps header-only changes, such as the name
        // weight and rank padding, out of data rows.
        return position;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, including the header's metric title, with
     * the new list and metric. unit is not re-read here.
     */
    public void updateDataset(List<Challenge.Leaderboard> mLeaderBoardList, String metric) {
        this.mLeaderBoardList = mLeaderBoardList;
        this.metric = metric;
        notifyDataSetChanged();
    }

}
