/*
 * Renders a department leaderboard in a RecyclerView. Row 0 is a fixed header built from string
 * resources and the metric name. Each later row shows one Challenge.GroupLeaderbroard entry: its
 * rank or medal, its formatted average, the department name and the participant count. The list
 * element at index 0 is never read, so the list's size is the row count including the header. The
 * metric passed in picks how each average is formatted, and the distance unit is read once from
 * shared preferences.
 */
package com.prirevio.prototyze.challenges;

import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.RowItemGroupleaderboardListBinding;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.List;

public class FrChallengeDepartmentLeaderboardAdapter extends RecyclerView.Adapter<FrChallengeDepartmentLeaderboardAdapter.ViewHolder> {
    private List<Challenge.GroupLeaderbroard> mGroupLeaderBoardList;
    /**
     * metric picks the value format used in onBindViewHolder; unit is the distance suffix, fixed
     * when the adapter is built.
     */
    private String metric, unit;

    public FrChallengeDepartmentLeaderboardAdapter(List<Challenge.GroupLeaderbroard> mGroupLeaderBoardList, String metric) {
        this.mGroupLeaderBoardList = mGroupLeaderBoardList;
        this.metric = metric;
        // An empty stored "units" value falls back to "Km", and any other stored string is used
        // verbatim. The preference is not read again later, so a changed setting needs a new
        // adapter.
        unit = SharedPreferenceManager.singleton().getString("units").equals("") ? "Km" : SharedPreferenceManager.singleton().getString("units");
    }

    /**
     * Caches the row's views, taken from the data binding already attached to the inflated root,
     * so each lookup happens once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextViewWithFont tvRank, tvMetricName, tvPeopleCount, tvDepartmentName;
        ImageView imgMedalIcon;
        LinearLayout itemGroupLeaderBoard;

        public ViewHolder(View view) {
            super(view);
            // getBinding only finds a binding on a root inflated through DataBindingUtil, which
            // onCreateViewHolder ensures.
            RowItemGroupleaderboardListBinding binding = DataBindingUtil.getBinding(view);
            itemGroupLeaderBoard = binding.itemGroupLeaderBoard;
            tvDepartmentName = binding.tvParticipantName;
            tvMetricName = binding.tvMetricName;
            tvPeopleCount = binding.tvTotalParticipant;
            tvRank = binding.tvRank;
            imgMedalIcon = binding.imgMedalIcon;
        }
    }

    @Override
    public FrChallengeDepartmentLeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowItemGroupleaderboardListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_item_groupleaderboard_list, parent, false);
        return new FrChallengeDepartmentLeaderboardAdapter.ViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(FrChallengeDepartmentLeaderboardAdapter.ViewHolder holder, int position) {
        Log.v("LEADERBOARD", "POSITION" + position);
        // Header row: shows the rank column as text and hides the medal, then fills every column
        // with a localized title in the header text color.
        if (position == 0) {
            holder.itemGroupLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimaryDark));
            holder.tvRank.setVisibility(View.VISIBLE);
            holder.imgMedalIcon.setVisibility(View.GONE);
            holder.tvRank.setText(holder.itemView.getContext().getString(R.string.rank));
            holder.tvRank.setPadding(8, 0, 0, 0);
            holder.tvRank.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
            // total_metric is a format string; for metric "calories" its placeholder receives that
            // word.
            holder.tvMetricName.setText(String.format(holder.itemView.getContext().getString(R.string.total_metric), metric));
            holder.tvMetricName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
            holder.tvDepartmentName.setText(holder.itemView.getContext().getString(R.string.department));
            holder.tvPeopleCount.setText(holder.itemView.getContext().getString(R.string.people));
            holder.tvDepartmentName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
            holder.tvPeopleCount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_header_text));
        }

        // Data rows alternate backgrounds: even positions such as 2 and 4 get
        // leaderboard_row_even, and odd ones such as 1 and 3 get silver.
        if (position > 0) {
            if (position % 2 == 0) {
                holder.itemGroupLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.leaderboard_row_even));
            } else {
                holder.itemGroupLeaderBoard.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.silver));
            }

            // The switch below unboxes mRank, so a null rank would throw a NullPointerException;
            // every data row must carry a rank.
            Integer rank = mGroupLeaderBoardList.get(position).mRank;
            String mDepartment = mGroupLeaderBoardList.get(position).mDepartment;
            Integer totalUsers = mGroupLeaderBoardList.get(position).mtotal_user;
            Float avg = mGroupLeaderBoardList.get(position).mAvg;

            //Setting the rank or medal according to its numerical value
            switch (rank) {
                // Ranks 1 to 3 replace the number with a gold, silver or bronze medal image. A
                // rank of 7 falls to default and is shown as the text "7".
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
                // Switching on a String calls its hashCode, so a null metric throws here. A value
                // that matches no case sets no text.
                case "duration":
                    holder.tvMetricName.setText(CommonUtilities.getDuration(avg));
                    break;
                case "steps":
                    break;

                case "distance":
                    Log.v("DEPARTMENT", "distance" + avg);
                    // The average is printed unconverted with the stored unit, so an avg of 12.5
                    // with unit "Km" shows "12.5 Km".
                    holder.tvMetricName.setText(String.format("%s %s", Float.toString(avg), unit));
                    break;

                case "calories":
                    // Float.toString keeps at least one decimal digit, so an average of 350 shows
                    // as "350.0 kcal".
                    holder.tvMetricName.setText(String.format("%s kcal", Float.toString(avg)));
                    break;
            }

            holder.tvDepartmentName.setText(mDepartment);
            // Integer.toString unboxes mtotal_user, so that count must not be null either.
            holder.tvPeopleCount.setText(Integer.toString(totalUsers));
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header at position 0, so a list of 5 yields a header plus 4
        // ranked rows.
        return mGroupLeaderBoardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView then reuses a
        // holder only at the same position, so header styling such as the rank padding never
        // carries into a data row.
        return position;
    }

}
