/*
 * Loads the user's weekly run details from UserProfileManager and draws them as a total-distance
 * label plus one bar per returned entry. The data callback may arrive off the UI thread, so
 * rendering is posted through a Handler on the main looper. There it sums the entries' distances
 * and shows the total in km or miles, based on the stored "units" preference. Each bar is scaled
 * so the largest entry fills the container's height.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProfileManager;
import com.android.mobiefit.sdk.model.internal.ProfileGraph;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.util.ArrayList;

public class ProfileGraphFragment extends Fragment {

    private Handler mHandler;
    private TextViewWithFont mDistance;
    private String mMilesOrKms;
    private LinearLayout mBarGraphContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_graph, container, false);
        // The Handler is bound to the main looper so the posted rendering code can touch views
        // whichever thread the SDK callback runs on.
        mHandler = new Handler(getActivity().getMainLooper());
        mDistance = (TextViewWithFont) v.findViewById(R.id.distance);
        mBarGraphContainer = (LinearLayout) v.findViewById(R.id.barGraphContainer);

        // An empty "units" preference falls back to "Km"; any other stored value takes the miles
        // branch below.
        mMilesOrKms = SharedPreferenceManager.singleton().getString("units").isEmpty() ?
                "Km" : SharedPreferenceManager.singleton().getString("units");
        getUserDetails();
        return v;
    }

    // get user details to create the bar-graphs
    private void getUserDetails() {
        UserProfileManager.getInstance().getWeeklyRunDetails(new GenericCallback<ArrayList<ProfileGraph>>() {
            @Override
            public void onRequestSuccess(ArrayList<ProfileGraph> weeklyDetails) {
                setRunDetailsInView(weeklyDetails);
            }

            @Override
            public void onRequestFailure(Throwable errMsg, String errResponse) {
                // Passing null on failure makes the posted runnable return at once, so the label
                // and graph stay untouched.
                setRunDetailsInView(null);
            }
        });
    }

    private void setRunDetailsInView(final ArrayList<ProfileGraph> weeklyDetails) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The three guards skip drawing for a failed request, an empty week or a fragment
                // no longer attached to an activity.
                if (weeklyDetails == null) return;
                if (weeklyDetails.size() == 0) return;
                if (getActivity() == null) return;

                int numberOfDays = weeklyDetails.size();
                float totalDistance = 0;
                float maxDayDistance = 0;
                for (int i = 0; i < numberOfDays; i++) {
                    Float distance = weeklyDetails.get(i).getDistance();
                    totalDistance += distance;
                    if (distance > maxDayDistance) {
                        maxDayDistance = distance;
                    }
                }
                // With a zero total nothing is drawn; for non-negative distances this also means
                // maxDayDistance is zero, which the bar scaling divides by.
                if (totalDistance == 0) return;

                if (mMilesOrKms.equals("Km")) {
                    String km = getActivity().getResources().getString(R.string.distance_unit_km);
                    // Distances are treated as meters, so a total of 5234 is shown as "5.23"
                    // followed by the km string.
                    mDistance.setText(String.format("%.2f", (totalDistance / 1000)) + " " + km);
                } else {
                    String miles = getActivity().getResources().getString(R.string.distance_unit_miles);
                    double totalMiles = CommonUtilities.convertMetersToMiles(totalDistance);
                    mDistance.setText(String.format("%.2f", (totalMiles)) + " " + miles);
                }

                int barWidth = CommonUtilities.convertDpToPx(8, getContext());
                // barConstant is pixels per distance unit: with a 400 px container and a largest
                // day of 5000, it is 0.08, so a day of 2500 gets a 200 px bar.
                float barConstant = mBarGraphContainer.getHeight() / maxDayDistance;

                for (int i = 0; i < numberOfDays; i++) {
                    int barHeight = (int) (barConstant * Float.valueOf(weeklyDetails.get(i).getDistance()));
                    // Each bar layout is inflated without attaching, then appended, so bars appear
                    // in the order of the returned list.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_profile_run_graph, mBarGraphContainer, false);
                    View barView = view.findViewById(R.id.barView);
                    barView.setLayoutParams(new RelativeLayout.LayoutParams(barWidth, barHeight));
                    mBarGraphContainer.addView(view);
                }
            }
        });
    }
}
