/*
 * Lists a program's sessions in a RecyclerView, one row per ProgramSegmentModel, showing a session
 * label, duration, calories, distance and date. The constructor caches the list size, 8dp and 4dp
 * margins in pixels, the "incomplete" text and the distance unit from the "units" preference.
 * onBindViewHolder combines these cached values with each segment to fill its row.
 */
package com.prirevio.prototyze.ui.program;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.model.ProgramSegmentModel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.prirevio.prototyze.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class ProgramProgressListAdapter extends RecyclerView.Adapter<ProgramProgressListAdapter.ViewHolder> {

    private ArrayList<ProgramSegmentModel> mSegmentList;
    private Context mContext;
    private int mEightDp, mFourDp, mListSize;
    private String mIncomplete, mMilesOrKms;

    public ProgramProgressListAdapter(Context context, ArrayList<ProgramSegmentModel> segmentList) {
        this.mContext = context;
        this.mSegmentList = segmentList;
        // The size is read once here and getItemCount returns this cached value, so later changes
        // to the list are not counted.
        this.mListSize = mSegmentList.size();

        mEightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
        // Integer halving of the pixel value: at density 2.0, 8dp is 16px and this gives 8px.
        mFourDp = mEightDp / 2;
        mIncomplete = mContext.getResources().getString(R.string.incomplete);
        mMilesOrKms = (SharedPreferenceManager.singleton().getString("units").isEmpty())? "Km" : SharedPreferenceManager.singleton().getString("units");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewWithFont sessionDetails, duration, calories, distance, day, month;
        private RelativeLayout itemParentView;

        public ViewHolder(View v) {
            super(v);
            duration = (TextViewWithFont) v.findViewById(R.id.duration);
            calories = (TextViewWithFont) v.findViewById(R.id.calories);
            distance = (TextViewWithFont) v.findViewById(R.id.distance);
            sessionDetails = (TextViewWithFont) v.findViewById(R.id.sessionName);
            month = (TextViewWithFont) v.findViewById(R.id.month);
            day = (TextViewWithFont) v.findViewById(R.id.day);
            itemParentView = (RelativeLayout) v.findViewById(R.id.itemParentView);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_session, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProgramSegmentModel segment = mSegmentList.get(position);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The first row gets an 8dp top margin and the last row 4dp above and below. Other rows
        // keep their inflated layout params, and a one-item list takes only the first branch.
        if (position == 0) {
            params.setMargins(0, mEightDp, 0, 0);
            holder.itemParentView.setLayoutParams(params);
        } else if (position == (mListSize - 1)) {
            params.setMargins(0, mFourDp, 0, mFourDp);
            holder.itemParentView.setLayoutParams(params);
        }

        String sessionLabel;

        // For the "C242K" code the displayed day comes from ProgramUtils.getDay with week and day
        // parsed as integers, so both must be numeric strings. Other codes show the stored day
        // unchanged.
        if(segment.getShortCode().equals("C242K")){
        sessionLabel = "Session " + segment.getLevel() + "- Week" + segment.getWeek() + " Day "
                + ProgramUtils
                .getDay(Integer.parseInt(segment.getWeek()), Integer.parseInt(segment.getDay()));
        } else {
            sessionLabel = "Session " + segment.getLevel() + "- Week" + segment.getWeek() + " Day "
                    + segment.getDay();
        }

        // Sessions not done get the "incomplete" text appended after a space.
        if (!segment.isDone()) sessionLabel += " " + mIncomplete;
        holder.sessionDetails.setText(sessionLabel);

        String durationString = CommonUtilities.getTimeStringWithOrWithoutHours(segment.getDuration(), null);
        holder.duration.setText(durationString + " min");
        holder.calories.setText(Math.round(segment.getCalorie()) + " kcal");

        String label;
        String distanceValue;
        double distanceInMeters;
        // distanceInMeters holds the converted kilometres or miles. Values of 100 or more are
        // shown as whole numbers, for example 150000 m gives "150"; smaller ones keep two decimal
        // places, so 2500 m gives 2.5.
        if(mMilesOrKms.equals("Km"))
        {
            distanceInMeters = segment.getDistance()/1000;
            label = " " + mContext.getString(R.string.km);
            distanceValue = String.valueOf(Math.round(distanceInMeters));
            if (distanceInMeters < 100) {
                distanceValue = String.valueOf(CommonUtilities.round(distanceInMeters, 2));
            }
        } else {
            distanceInMeters = CommonUtilities.convertMetersToMiles(segment.getDistance());
            label = " " + mContext.getString(R.string.miles_label);
            distanceValue = String.valueOf(Math.round(distanceInMeters));
            if (distanceInMeters < 100) {
                distanceValue = String.valueOf(CommonUtilities.round(distanceInMeters, 2));
            }
        }
        // An exact zero shows as "0" followed by the unit label.
        holder.distance.setText( (distanceInMeters == 0.0f) ? "0" + label : distanceValue + label);

        // When no date can be derived from the timestamp, both day and month show "NA".
        Date date = Utils.getCurrentTimeZoneDateFromUTC(null, segment.getTimestamp());
        if (date == null) {
            holder.day.setText("NA");
            holder.month.setText("NA");
        } else {
            // Formats with the default locale, giving the full month name and a two-digit day of
            // the month.
            String monthName = new SimpleDateFormat("MMMM").format(date);
            String day = new SimpleDateFormat("dd").format(date);
            holder.day.setText(day);
            holder.month.setText(monthName);
        }
    }

    @Override
    public int getItemCount() {
        return mListSize;
    }
}
