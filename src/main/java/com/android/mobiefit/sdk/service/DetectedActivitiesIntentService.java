package com.android.mobiefit.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

/**
 * IntentService that rebroadcasts detected activity results locally.
 */
public class DetectedActivitiesIntentService extends IntentService {

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public DetectedActivitiesIntentService() {
        super("DetectedActivitiesIntentService");
    }

    /**
     * Called when a new activity detection update is available.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v("activitydetection", "inside DetectedActivitiesIntentService ");

        if (ActivityRecognitionResult.hasResult(intent)) {
            // Get the list of the probable activities associated with the current state of the
            // device. Each activity is associated with a confidence level, which is an int between
            // 0 and 100.
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

            Intent localIntent = new Intent(BROADCAST_ACTION);
            ArrayList<DetectedActivity> detectedActivities = new ArrayList<>();

            if(result != null){
                detectedActivities = (ArrayList) result.getProbableActivities();
                localIntent.putExtra(ACTIVITY_EXTRA, detectedActivities);
                LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            }
        }
    }

    public static final String BROADCAST_ACTION = "com.google.android.gms.location.activityrecognition.BROADCAST_ACTION";
    public static final String ACTIVITY_EXTRA = "com.google.android.gms.location.activityrecognition.ACTIVITY_EXTRA";
    public static final String PACKAGE_NAME = "com.google.android.gms.location.activityrecognition";

}
