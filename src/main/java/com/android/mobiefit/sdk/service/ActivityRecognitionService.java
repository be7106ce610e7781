/*
 * Receives activity-recognition results from Google Play services on an IntentService worker
 * thread. For each probable activity classified as in-vehicle, it passes that activity's
 * confidence to the activity manager singleton's appendToFraudPercent. Intents without recognition
 * data are ignored.
 */
package com.android.mobiefit.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class ActivityRecognitionService extends IntentService {
    public ActivityRecognitionService() {
        super("ActivityRecognitionService");
    }

    public ActivityRecognitionService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i("Fraud", "onHandleIntent");
        if (ActivityRecognitionResult.hasResult(intent)) {
            Log.i("Fraud", "onHandleIntentResult");
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            for(DetectedActivity  activity : result.getProbableActivities()) {
                Log.i("Fraud","onHandleIntentFor : "+activity.getType());
                if(activity.getType()== DetectedActivity.IN_VEHICLE){
                    Log.i("Fraud","onHandleIntentInVehicle");
                    // Confidence is the 0–100 score from the recognition result, passed on
                    // unchanged.
                    int additionProb=activity.getConfidence();
                    MobiefitActivityManager.getInstance().appendToFraudPercent(additionProb);
                }
            }
        }
    }

}
