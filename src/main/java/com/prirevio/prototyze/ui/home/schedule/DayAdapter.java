/*
 * Binds a list of DaysModel entries, one row per scheduled day, into RecyclerView rows inflated
 * from item_schedule_day, and opens LevelInfoActivity when a non-rest day is tapped. The list, the
 * hosting Activity and the program short code are kept from construction. onCreateViewHolder
 * inflates a row and wires its click listener, and onBindViewHolder then sets every view of that
 * row from the entry at its position. Rows are recycled, so binding sets each visibility in both
 * branches rather than relying on layout defaults.
 */
package com.prirevio.prototyze.ui.home.schedule;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.model.DaysModel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.LevelInfoActivity;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
    /**
     * Held by reference, as the constructor assigns it directly; binding, clicks and getItemCount
     * all read this same list.
     */
    private List<DaysModel> mListData;
    private Activity mContext;
    /**
     * Passed unchanged to LevelInfoActivity as the programShortcode extra.
     */
    private String mProgramShortCode;



    public DayAdapter(List<DaysModel> mDayList, Activity context, String programShortcode) {
        this.mListData = mDayList;
        this.mContext = context;
        this.mProgramShortCode=programShortcode;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder{
        public TextViewWithFont mDayName,mRestDayName, mDayDuration, mMonth, mDay, mDay_;
        public ImageView mArrow,mTickMark;
        public RelativeLayout mSessionDetailsElement;


        public DayViewHolder(View v){
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("RecyclerView", "onClick：" + getAdapterPosition());
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // before a pending layout, and indexing the list with it would throw, so the
                    // tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Rest days open nothing. The match ignores case, so rest_day also counts.
                    // Strength-training days are styled like rest days below but still open the
                    // detail screen.
                    if (!mListData.get(getAdapterPosition()).mDayShortCode.equalsIgnoreCase("REST_DAY")) {
                        mContext.startActivity(new Intent(mContext, LevelInfoActivity.class).putExtra("programShortcode", mProgramShortCode).putExtra("mProgramLevelId", mListData.get(getAdapterPosition()).mLevel).putExtra("id",mListData.get(getAdapterPosition()).id).putExtra("shortcode",mListData.get(getAdapterPosition()).mDayShortCode).putExtra("date",mListData.get(getAdapterPosition()).date));
                    }
                }
            });
            mDayName = (TextViewWithFont) v.findViewById(R.id.day_list_item_name);
            mRestDayName = (TextViewWithFont) v.findViewById(R.id.day_list_item_name_rest_day);
            mDayDuration= (TextViewWithFont) v.findViewById(R.id.day_list_item_duration);
            mSessionDetailsElement=(RelativeLayout) v.findViewById(R.id.session_details_element);
            mMonth = (TextViewWithFont) v.findViewById(R.id.day_list_item_month);
            mDay = (TextViewWithFont) v.findViewById(R.id.day_list_item_date);
            mTickMark = (ImageView) v.findViewById(R.id.day_list_item_tick);
            mArrow=(ImageView) v.findViewById(R.id.day_session_dtails_arrow);
            mDay_ = (TextViewWithFont) v.findViewById(R.id.day_list_item_date_);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_day,parent,false);
        DayViewHolder vh = new DayViewHolder(v);
        return vh;
    }
    @Override
    public  void onBindViewHolder(DayViewHolder holder, int position){
        // Rest and strength-training days share the teal style, with the duration and normal name
        // hidden and the rest-day name shown. Only rest days also lose the arrow, matching the
        // click rule that only they cannot be opened.
        if (mListData.get(position).mDayShortCode.equalsIgnoreCase("REST_DAY") || mListData.get(position).mDayShortCode.equalsIgnoreCase("STRENGTH_TRAINING")) {
            holder.mSessionDetailsElement.setBackgroundColor(mContext.getResources().getColor(R.color.brand_teal));
            holder.mDayDuration.setVisibility(View.GONE);
            holder.mDayName.setVisibility(View.GONE);
            holder.mRestDayName.setVisibility((View.VISIBLE));
            if(mListData.get(position).mDayShortCode.equalsIgnoreCase("REST_DAY")){
                holder.mArrow.setVisibility(View.GONE);
            } else {
                holder.mArrow.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Every view changed in the other branch is set back here, because a recycled holder
            // may last have shown a rest day.
            holder.mSessionDetailsElement.setBackgroundColor(mContext.getResources().getColor(R.color.schedule_day_background));
            holder.mDayDuration.setVisibility(View.VISIBLE);
            holder.mDayName.setVisibility(View.VISIBLE);
            holder.mRestDayName.setVisibility(View.GONE);
            holder.mArrow.setVisibility(View.VISIBLE);
        }
        Log.i("DayAdapter",String.valueOf(mListData.get(position).mDoneStatus));
        if (mListData.get(position).mDoneStatus) {
            holder.mTickMark.setVisibility(View.VISIBLE);
        } else {
            holder.mTickMark.setVisibility(View.GONE);
        }
        holder.mDayName.setText(mListData.get(position).mDayName);
        // Both name views get the same text, and the branch above decided which of them is
        // visible.
        holder.mRestDayName.setText(mListData.get(position).mDayName);
        // mDuration is split into minutes and seconds by CommonUtilities and recombined into one
        // display string. This runs even when the duration view is hidden.
        holder.mDayDuration.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(mListData.get(position).mDuration),
                CommonUtilities.getSeconds(mListData.get(position).mDuration)));
        // With no date, the day and month texts are cleared so a recycled row shows no stale date,
        // and mDay_ is shown in their place.
        if (mListData.get(position).mDate != null) {
            holder.mDay.setText(CommonUtilities.getDate(mListData.get(position).mDate));
            holder.mMonth.setText(CommonUtilities.getMonth(mListData.get(position).mDate));
            holder.mDay_.setVisibility(View.GONE);
        } else {
            holder.mDay.setText("");
            holder.mMonth.setText("");
            holder.mDay_.setVisibility(View.VISIBLE);
        }


    }
    @Override
    public int getItemCount(){
        return mListData.size();
    }
}
