/*
 * Starts the data sync that runs while the splash screen is shown, but only for a signed-up user.
 * persistData first asks UserProfileManager for the newest wearable-activity date. Either callback
 * then passes that date, or null on failure, under the "timestamp" key to fetchAndPersistUserData.
 * Without waiting for that request, it also starts a Google Fit fetch and schedules the step
 * notification. All results are only logged or ignored; nothing is returned to the caller.
 */
package com.prirevio.prototyze.ui.splash;

import android.app.Activity;
import android.util.Log;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProfileManager;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.prirevio.prototyze.fcm.FcmUtilis;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashPresenter {

    private static SplashPresenter sSingleton = null;

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards.
     */
    public static SplashPresenter getsSingleton(){

        if(sSingleton==null)
        sSingleton = new SplashPresenter();

        return sSingleton;
    }

    public void persistData(boolean isUserSignedUp, final Activity context) {

        // Users who are not signed up skip every step below, including the Google Fit fetch and
        // the notification scheduling.
        if (!isUserSignedUp) {
            return;
        }

        UserProfileManager.getInstance().getMaxWearableActivityDate(new GenericCallback<String>() {
            @Override
            public void onRequestSuccess(String response) {
                Map<String, String> syncTimes = new HashMap<>();
                Log.i(SplashPresenter.class.getSimpleName(), "onRequestSuccess");
                syncTimes.put("timestamp", response);
                fetchAndPersistUserData(syncTimes,128);

            }

            @Override
            public void onRequestFailure(Throwable throwable, String responseError) {
                Log.i(SplashPresenter.class.getSimpleName(), "onRequestFailure");
                Map<String, String> syncTimes = new HashMap<>();
                // On failure the key is still present with a null value, so the user-data fetch
                // runs in both branches instead of being skipped.
                syncTimes.put("timestamp", null);
                fetchAndPersistUserData(syncTimes,128);
            }
        });
        // Called right after the date request is issued, without waiting for either of its
        // callbacks.
        fetchAndPersistGoogleFitData(context);

        FcmUtilis.scheduleStepNotification(context);
    }

    private void fetchAndPersistUserData(Map<String, String> timeStamps, int filter) {

        // The map is copied into a new HashMap<String, Object> because the manager takes Object
        // values. Both outcomes are only logged.
        UserProfileManager.getInstance().fetchAndPersistUserData(new HashMap<String, Object>(timeStamps), filter, new GenericCallback<String>() {
            @Override
            public void onRequestSuccess(String successResponse) {
                Log.i(SplashPresenter.class.getSimpleName(), "onRequestSuccess");
            }

            @Override
            public void onRequestFailure(Throwable throwable, String responseError) {
                Log.i(SplashPresenter.class.getSimpleName(), "onRequestFailure");
            }
        });
    }

    private void fetchAndPersistGoogleFitData(final Activity activity) {

        ProfilePresenter.singleton().isGoogleFitConnected(activity,new ProfilePresenter.IsGoogleFitConnectionListener() {
            @Override
            public void onResponse(boolean isConnected) {

                // build runs only when ProfilePresenter reports a connected account. Its listener
                // does nothing with the result or the failure message.
                if (isConnected){

                    ProfilePresenter.singleton().build(activity, new ProfilePresenter.onConnectionListener() {
                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onSuccess(ArrayList<GoogleFitData> googleFitDataList) {

                        }
                    },false);
                }
            }
        });
    }
}
