/*
 * Shows the user's best run distance and duration in a profile panel. onCreateView inflates the
 * layout, finds the four text views, reads the stored unit preference, then asks
 * UserProfileManager for best-run details. The callback passes the result to setRunDetailsInView,
 * which posts the view updates to the main-thread handler.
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

public class ProfileAchievementFragment extends Fragment {
    private TextViewWithFont mDistance;
    private TextViewWithFont mDistanceLabel;
    private TextViewWithFont mDuration;

    private TextViewWithFont mDurationLabel;

    /**
     * Bound to the main looper so the callback's results are applied on the UI thread, whichever
     * thread delivers them.
     */
    private Handler mHandler;
    /**
     * Only the exact value "Km" selects kilometres; any other stored value is shown as miles.
     */
    private String mMilesOrKms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView;

        mRootView=inflater.inflate(R.layout.fragment_profile_achievement_holder,container,false);

        // Created before getUserDetails so it already exists if the callback fires immediately.
        mHandler=new Handler(getActivity().getMainLooper());

        mDistance = (TextViewWithFont)mRootView.findViewById(R.id.distance);
        mDuration= (TextViewWithFont)mRootView.findViewById(R.id.duration);

        mDistanceLabel=(TextViewWithFont)mRootView.findViewById(R.id.distanceLabel);
        mDurationLabel=(TextViewWithFont)mRootView.findViewById(R.id.timeLabel);

        // Default to kilometres when no unit preference has been stored
        mMilesOrKms = SharedPreferenceManager.singleton().getString("units").isEmpty() ? "Km" : SharedPreferenceManager.singleton().getString("units");


        getUserDetails();

        return mRootView;
    }

    private void getUserDetails() {
        UserProfileManager.getInstance().getBestRunDetails(new GenericCallback<HashMap<String, Float>>() {
            @Override
            public void onRequestSuccess(HashMap<String, Float> result) {
                setRunDetailsInView(result);
            }

            @Override
            public void onRequestFailure(Throwable t, String error) {
                setRunDetailsInView(null);
            }
        });

    }

    private void setRunDetailsInView(final HashMap<String,Float> details){

        // Failure passes null, so both a failure and an empty result leave the layout's default
        // text in place.
        if(details==null || details.size()==0){
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time this runs, and getActivity() is needed
                // for the string lookups below.
                if (getActivity() == null) {
                    return;
                }
                if(mMilesOrKms.equals("Km")) {
                    // Distance arrives in metres, so 5234 becomes "5.23".
                    mDistance.setText(String.format("%.2f", details.get("distance") / 1000.0f));
                    mDistanceLabel.setText(getActivity().getString(R.string.unit_kms));
                } else {
                    double distanceResult=CommonUtilities.convertMetersToMiles(details.get("distance"));
                    mDistance.setText(String.format("%.2f", distanceResult));
                    mDistanceLabel.setText(getActivity().getString(R.string.unit_miles));
                }
                // intValue truncates the value, so 1500.7 becomes 1500.
                int duration=details.get("duration").intValue();
                mDuration.setText(CommonUtilities.getHourOrMinutesSeconds(duration));

                // The label changes only below 3600; otherwise it keeps the layout's text.
                if (duration <3600){
                    mDurationLabel.setText(getActivity().getResources().getString(R.string.unit_mins));
                }

            }
        });
    }
}
