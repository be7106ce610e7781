/*
 * Supplies a RecyclerView with one cell per program level, showing a status icon plus the weekday
 * and date of that level. The constructor pads the caller's list with a null at each end, and
 * getItemViewType treats those two positions as blank spacer views sized from the parent's width.
 * Every other position inflates a day cell, and setData picks its icon and text from the rest-day
 * flag, done status, schedule and completion dates compared with today, and the current level.
 * Taps on any cell, spacers included, go to the ScrollUpdateListener with the adapter position.
 */
package com.prirevio.prototyze.ui.home.Train;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProgramScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private int mCurrentLevel;
    private List<ProgramLevel> mProgramList;
    public ScrollUpdateListener mListener;
    /**
     * View type for the two end spacers; STATUS_LEVEL_UP is used for every real level cell.
     */
    private final static int STATUS_NO_CHANGE = 0;
    private final static int STATUS_LEVEL_UP = 1;

    public interface ScrollUpdateListener {
        public void onClick(int pos, View view);
    }

    /**
     * The passed list is changed in place, so it must support add (a fixed-size list throws
     * UnsupportedOperationException). Passing the same list twice adds a second pair of nulls.
     */
    public ProgramScheduleAdapter(Context context, List<ProgramLevel> mList, int mCurrentLevel, ScrollUpdateListener updateListener) {
        this.mCurrentLevel = mCurrentLevel;
        this.mProgramList = mList;
        this.mContext = context;
        this.mListener = updateListener;
        // Null entries at both ends act as spacer items
        this.mProgramList.add(0, null);
        this.mProgramList.add(this.mProgramList.size(), null);
    }


    @Override
    public int getItemViewType(int position) {
        // With n levels the adapter has n + 2 items, so positions 0 and n + 1 are the spacers.
        if (position == 0 || position == getItemCount() - 1) {
            return STATUS_NO_CHANGE;
        } else {
            return STATUS_LEVEL_UP;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == STATUS_NO_CHANGE) {
            View v = new View(parent.getContext());

            // The result is half of what dp2px returns for 80, truncated twice. For example, if
            // dp2px returns 240 and the parent is 1080 wide, width is 120 and the spacer is 540 -
            // 120 = 420 wide. The parent's width is read when the holder is created.
            int width = (int) ((int) CommonUtilities.dp2px(parent.getResources(), 80) * 0.5f);
            int padding = (int) (parent.getWidth() * 0.5f) - width;

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(padding, RecyclerView.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(lp);

            // Spacers reuse the day holder type; their view fields are not used because binding
            // returns early for spacer positions.
            holder = new FutureLevelViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_view_result, parent, false);
            holder = new FutureLevelViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds FutureLevelViewHolder.
        FutureLevelViewHolder holder1 = (FutureLevelViewHolder) holder;
        if (getItemViewType(position) == STATUS_NO_CHANGE) {
            return;
        }

        ProgramLevel programLevelDao = this.mProgramList.get(position);
        String restdayTag = null;

        // A rest day without a shortcode gets the REST_DAY tag, and otherwise the shortcode
        // selects the case. In every branch, setData afterwards sets the icon that is finally
        // shown.
        if (programLevelDao.shortcode == null && programLevelDao.restDay == true) {
            restdayTag = "REST_DAY";
        } else {
            restdayTag = programLevelDao.shortcode;
        }

        switch (restdayTag) {
            case "REST_DAY":
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.rest_day_calendar_icon);
                setData(holder1, programLevelDao);
                break;

            case "STRENGTH_TRAINING":
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.strength_calendar_icon);
                setData(holder1, programLevelDao);
                break;

            default:
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.normal_level_indicator);
                setData(holder1, programLevelDao);
                break;
        }

    }

    private void setData(FutureLevelViewHolder holder1, ProgramLevel programLevelDao) {

        // This format keeps only the day, month and year, so comparing two formatted strings tests
        // for the same calendar day. For example, 09:00 and 23:30 on one day compare equal.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");

        if (programLevelDao.restDay) {

            // A rest day scheduled for today gets the blue marker and always shows its date, even
            // for a level at or below the current one.
            if (programLevelDao.scheduleDate != null && formatter.format(programLevelDao.scheduleDate).equals(formatter.format(new Date()))) {
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.dashed_icon_blue);
                // "EEE" gives the short weekday name in the default locale.
                String dayofTheWeek = new SimpleDateFormat("EEE").format(programLevelDao.scheduleDate);

                holder1.mDayNameTv.setText(dayofTheWeek);
                holder1.mDayDateTv.setText(CommonUtilities.getDate(programLevelDao.scheduleDate));

            } else if (programLevelDao.shortcode != null && programLevelDao.shortcode.equalsIgnoreCase("STRENGTH_TRAINING")) {
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.strength_calendar_icon);
                // Only levels beyond mCurrentLevel show a weekday and date. With mCurrentLevel 5,
                // level 7 shows its date while level 3 is left blank.
                if (programLevelDao.level > mCurrentLevel) {
                    String dayofTheWeek = new SimpleDateFormat("EEE").format(programLevelDao.scheduleDate);
                    holder1.mDayNameTv.setText(dayofTheWeek);
                    holder1.mDayDateTv.setText(CommonUtilities.getDate(programLevelDao.scheduleDate));
                } else {
                    holder1.mDayNameTv.setText("");
                    holder1.mDayDateTv.setText("");
                }

            } else {
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.rest_day_calendar_icon);
                if (programLevelDao.level > mCurrentLevel) {
                    String dayofTheWeek = new SimpleDateFormat("EEE").format(programLevelDao.scheduleDate);
                    holder1.mDayNameTv.setText(dayofTheWeek);
                    holder1.mDayDateTv.setText(CommonUtilities.getDate(programLevelDao.scheduleDate));
                } else {
                    holder1.mDayNameTv.setText("");
                    holder1.mDayDateTv.setText("");
                }
            }

        } else {
            // Finished levels are dated by completionDate rather than scheduleDate.
            if (programLevelDao.doneStatus) {
                holder1.mLevelProgressStatusIv.setImageResource(R.drawable.dashed_image);
                String dayofTheWeek = new SimpleDateFormat("EEE").format(programLevelDao.completionDate);
                holder1.mDayNameTv.setText(dayofTheWeek);
                holder1.mDayDateTv.setText(CommonUtilities.getDate(programLevelDao.completionDate));
            } else {
                // The three checks below cover disjoint cases of which dates are present, so
                // exactly one of them runs for every unfinished level.
                if (programLevelDao.completionDate == null && programLevelDao.scheduleDate == null) {
                    holder1.mLevelProgressStatusIv.setImageResource(R.drawable.grey_dasshed_image);
                    holder1.mDayNameTv.setText("");
                    holder1.mDayDateTv.setText("");
                }

                // A scheduled but unfinished level is marked blue if it falls on today, and
                // otherwise gets the uncompleted icon.
                if (programLevelDao.completionDate == null && programLevelDao.scheduleDate != null) {
                    if (formatter.format(programLevelDao.scheduleDate).equals(formatter.format(new Date()))) {
                        holder1.mLevelProgressStatusIv.setImageResource(R.drawable.dashed_icon_blue);
                        String dayofTheWeek = new SimpleDateFormat("EEE").format(programLevelDao.scheduleDate);
                        holder1.mDayNameTv.setText(dayofTheWeek);
                        holder1.mDayDateTv.setText(CommonUtilities.getDate(programLevelDao.scheduleDate));

                    } else {
                        holder1.mLevelProgressStatusIv.setImageResource(R.drawable.uncompleted_image);
                        String dayofTheWeek = new SimpleDateFormat("EEE").format(programLevelDao.scheduleDate);
                        holder1.mDayNameTv.setText(dayofTheWeek);
                        holder1.mDayDateTv.setText(CommonUtilities.getDate(programLevelDao.scheduleDate));
                    }
                }


                // When a completion date exists, the schedule date still wins if present. For
                // example, a level scheduled for Monday and completed on Tuesday shows Monday.
                if (programLevelDao.completionDate != null) {
                    Date date = null;
                    if (programLevelDao.scheduleDate == null) {
                        date = programLevelDao.completionDate;
                    } else {
                        date = programLevelDao.scheduleDate;
                    }

                    if (formatter.format(date).equals(formatter.format(new Date()))) {
                        holder1.mLevelProgressStatusIv.setImageResource(R.drawable.dashed_icon_blue);
                        String dayofTheWeek = new SimpleDateFormat("EEE").format(date);
                        holder1.mDayNameTv.setText(dayofTheWeek);
                        holder1.mDayDateTv.setText(CommonUtilities.getDate(date));

                    } else {
                        holder1.mLevelProgressStatusIv.setImageResource(R.drawable.completed_days_calendar_icon);
                        String dayofTheWeek = new SimpleDateFormat("EEE").format(date);
                        holder1.mDayNameTv.setText(dayofTheWeek);
                        holder1.mDayDateTv.setText(CommonUtilities.getDate(date));
                    }
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the two spacer entries added in the constructor.
        return mProgramList.size();
    }

    public class FutureLevelViewHolder extends RecyclerView.ViewHolder {
        public TextView mDayDateTv;
        public TextView mDayNameTv;
        public ImageView mLevelProgressStatusIv;

        public FutureLevelViewHolder(final View itemView) {
            super(itemView);
            mDayNameTv = (TextView) itemView.findViewById(R.id.day_name);
            mDayDateTv = (TextView) itemView.findViewById(R.id.day_date_no);
            mLevelProgressStatusIv = (ImageView) itemView.findViewById(R.id.day_status_indicator);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position counts the leading spacer, so it indexes the padded list
                    // directly and is one more than the index in the caller's original list.
                    // RecyclerView can report NO_POSITION (-1) while a layout update is pending.
                    mListener.onClick(getAdapterPosition(), itemView);
                }
            });
        }
    }

}
