/*
 * Shows each ScheduleModel week as a row inflated from item_schedule_week, and opens
 * FullScheduleDayActivity with that week's days when a row is tapped. The list, the Activity used
 * to start screens and the program short code are kept from construction and read again on each
 * bind and click.
 */
package com.prirevio.prototyze.ui.home.schedule;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobiefit.sdk.model.ScheduleModel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.ArrayList;
import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {
    private List<ScheduleModel> mListData;
    private Activity mContext;
    private String mProgramShortCode;

    public WeekAdapter(List<ScheduleModel> mWeekList, Activity context, String programShortCode) {
        this.mListData = mWeekList;
        this.mContext = context;
        this.mProgramShortCode=programShortCode;
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder{
        public TextViewWithFont mHeader, mSubText;

        public WeekViewHolder(View v){
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("RecyclerView", "onClick：" + getAdapterPosition());
                    // Taps on a row with no adapter position, such as one being removed, are
                    // ignored so the list is never read at index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The raw ArrayList cast needs mDayList to be an ArrayList at run time. The
                    // zero-based position goes out as the position extra, and the day screen adds
                    // one for its title.
                    mContext.startActivity(new Intent(mContext, FullScheduleDayActivity.class).putExtra("shortcode",mProgramShortCode).putParcelableArrayListExtra("daysList",(ArrayList)(mListData.get(getAdapterPosition()).mDayList)).putExtra("position",getAdapterPosition()));
                }
            });
            mHeader = (TextViewWithFont) v.findViewById(R.id.week_list_item_header);
            mSubText = (TextViewWithFont) v.findViewById(R.id.week_list_item_sub_Text);
        }
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_week,parent,false);
        WeekViewHolder vh = new WeekViewHolder(v);
        return vh;
    }
    @Override
    public  void onBindViewHolder(WeekViewHolder holder, int position){
        // The header uses the model's own week label, not the row position.
        holder.mHeader.setText("Week "+mListData.get(position).mWeekLabel);
        // Two spaces separate the count from the time; for example, 3 days per week gives "3
        // workouts  " followed by the average duration, rebuilt from its minutes and seconds.
        holder.mSubText.setText(mListData.get(position).mDaysPerWeek+" workouts  "+CommonUtilities.getMinSec(CommonUtilities.getMinutes(mListData.get(position).mWeekAvgDuration),
                CommonUtilities.getSeconds(mListData.get(position).mWeekAvgDuration)));
    }
    @Override
    public int getItemCount(){
        return mListData.size();
    }
}
