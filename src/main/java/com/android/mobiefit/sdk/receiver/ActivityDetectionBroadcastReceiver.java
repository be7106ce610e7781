package com.android.mobiefit.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.mobiefit.sdk.manager.FaultDetectionManager;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

/**
 * Receives the detected activities broadcast and hands them to FaultDetectionManager.
 **/
public class ActivityDetectionBroadcastReceiver extends BroadcastReceiver {
    public static final String PACKAGE_NAME = "com.google.android.gms.location.activityrecognition";
    /**
     * Broadcast action constant
     */
    public static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";
    public static final String ACTIVITY_EXTRA = PACKAGE_NAME + ".ACTIVITY_EXTRA";

    /**
     * Reads the list under ACTIVITY_EXTRA, so the sender must put it under exactly this key. If
     * the extra is absent, the list is null and is passed on unchanged.
     */
    public void onReceive(Context context, Intent intent) {
        Log.v("activitydetection", "broadcast received");
        // Get the list of the probable activities associated with the current state of the
        // device. Each activity is associated with a confidence level, which is an int between
        // 0 and 100.

        ArrayList<DetectedActivity> detectedActivities = intent.getParcelableArrayListExtra(
                ACTIVITY_EXTRA);
        //Updating the latest activities list from the receiver
        updateDetectedActivitiesList(detectedActivities);
    }


    /**
     * Updates the list of DetectedActivities with the list which are received from the broadcast receiver
     **/
    protected void updateDetectedActivitiesList(ArrayList<DetectedActivity> detectedActivities) {
        Log.v("activitydetection", "going to updateactivities");
        // Activities go straight to the shared FaultDetectionManager instance without any
        // filtering or null check.
        FaultDetectionManager.singleton().updateActivities(detectedActivities);
    }
}
