/*
 * Shows the user's lifetime running totals: distance, number of runs, time and calories.
 * onCreateView binds the text views, reads the unit preference and starts an asynchronous request.
 * The callback hands the result map to setRunDetailsInView, which posts the formatting to the main
 * thread and fills the views. convertTime turns the duration total into a short readable string.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProfileManager;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.HashMap;

public class ProfileTotalRecordsFragment extends Fragment {

    private TextViewWithFont mTotalDistance;
    private TextViewWithFont mTotalDistanceLabel;
    private TextViewWithFont mTotalRuns;
    private TextViewWithFont mTotalTime;
    private TextViewWithFont mTotalCalories;
    /**
     * Holds "Km" or the stored "units" preference; any value other than exactly "Km" selects the
     * miles display.
     */
    private String mMilesOrKms;
    /**
     * Bound to the main looper, so runnables posted here touch views on the UI thread whichever
     * thread delivers the callback.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_profile_total_records, container, false);

        // Must exist before getUserDetails runs, because the callback posts through it.
        mHandler = new Handler(getActivity().getMainLooper());
        mTotalDistance = (TextViewWithFont) contentView.findViewById(R.id.totalDistance);
        mTotalDistanceLabel = (TextViewWithFont) contentView.findViewById(R.id.totalDistanceLabel);
        mTotalRuns = (TextViewWithFont) contentView.findViewById(R.id.totalRuns);
        mTotalTime = (TextViewWithFont) contentView.findViewById(R.id.totalTime);
        mTotalCalories = (TextViewWithFont) contentView.findViewById(R.id.totalCalories);
        // An empty "units" preference falls back to kilometres.
        mMilesOrKms = SharedPreferenceManager.singleton().getString("units").isEmpty() ? "Km"
                : SharedPreferenceManager.singleton().getString("units");
        getUserDetails();
        return contentView;
    }

    private void getUserDetails() {
        UserProfileManager.getInstance().getTotalRunDetails(new GenericCallback<HashMap<String, Float>>() {
            @Override
            public void onRequestSuccess(HashMap<String, Float> userDetails) {
                setRunDetailsInView(userDetails);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                // A failure passes null, which the check in setRunDetailsInView turns into no
                // update, so the views keep their layout text.
                setRunDetailsInView(null);
            }
        });

    }

    private void setRunDetailsInView(final HashMap<String, Float> userDetails) {
        // An empty map is handled like a failure. The values shown are read from the keys
        // distance, calorie, duration and count.
        if (userDetails != null && userDetails.size() != 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the runnable runs; getActivity is
                    // then null and the strings below can't be loaded.
                    if (getActivity() == null) {
                        return;
                    }
                    if (mMilesOrKms.equals("Km")) {
                        // Distance is treated as metres: 5230 becomes "5.23".
                        mTotalDistance.setText(String.format("%.2f", (userDetails.get("distance") / 1000.0F)));
                        mTotalDistanceLabel.setText(getActivity().getString(R.string.total_distance_km));
                    } else {
                        double miles = CommonUtilities.convertMetersToMiles(userDetails.get("distance"));
                        mTotalDistance.setText(String.format("%.2f", miles));
                        mTotalDistanceLabel.setText(getActivity().getString(R.string.total_distance_miles));
                    }

                    // Calories are truncated, not rounded: 312.8 shows as "312" followed by the
                    // unit string.
                    mTotalCalories.setText(userDetails.get("calorie").intValue() + " " + getActivity().getResources().getString(R.string.total_calories_unit));
                    mTotalTime.setText(convertTime(userDetails.get("duration").longValue()));
                    mTotalRuns.setText(String.valueOf(userDetails.get("count").intValue()));
                }
            });
        }
    }


    /**
     * Treats time as whole seconds. 3725 gives 1 hour, 2 minutes and 5 seconds, so "1hr 2min".
     * 90061 gives 1 day and (25 % 24) = 1 hour, so "1day 1hrs". Ten or more days show only the day
     * count, e.g. "12days", and under a minute shows only seconds, e.g. "45sec".
     */
    private String convertTime(long time) {
        long sec = time % 60;
        long min = (time / 60) % 60;
        long hrs = (time / 3600) % 24;
        long days = time / (60 * 60 * 24);

        if (days != 0) {
            return (days < 10) ? days + "day " + hrs + "hrs" : days + "days";
        } else {
            return (hrs != 0) ? hrs + "hr " + min + "min" : (min != 0) ? min + "min " + sec + "sec" : sec + "sec";
        }
    }
}
