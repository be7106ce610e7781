/*
 * Turns a batch of detected activities into a type-to-confidence map, logs the confidence of each
 * monitored type, and passes the in-vehicle confidence to calculateAverageInVehiclePercent. A type
 * absent from the batch counts as 0.
 */
package com.android.mobiefit.sdk.manager.helpers;

import android.util.Log;

import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDetectionParser {

    /**
     * The order of this array sets the order of the log lines; only the IN_VEHICLE entry triggers
     * the in-vehicle step.
     */
    public static final int[] MONITORED_ACTIVITIES = {
            DetectedActivity.STILL,
            DetectedActivity.ON_FOOT,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.TILTING,
            DetectedActivity.UNKNOWN
    };

    private int ID_VEHICLE_DETECTED_ACTIVITIES = DetectedActivity.IN_VEHICLE;

    public void updateActivities(ArrayList<DetectedActivity> detectedActivities) {
        Log.v("activitydetection","inside updateactivities");
        HashMap<Integer, Integer> DetectedActivitiesMap = new HashMap<>();
        for (DetectedActivity activity : detectedActivities) {
            Log.v("activitydetection", "percent"+activity.getType() + " " + activity.getConfidence());
            // A type that appears twice keeps its last confidence, because put overwrites the
            // earlier value.
            DetectedActivitiesMap.put(activity.getType(), activity.getConfidence());
        }
        for (int i = 0; i < MONITORED_ACTIVITIES.length; i++) {
            Log.v("activitydetection","percent values"+(DetectedActivitiesMap.containsKey(MONITORED_ACTIVITIES[i]) ? DetectedActivitiesMap
                    .get(MONITORED_ACTIVITIES[i]) : 0) + " " + MONITORED_ACTIVITIES[i] );
            if(MONITORED_ACTIVITIES[i] == ID_VEHICLE_DETECTED_ACTIVITIES){
                // Example: a batch holding IN_VEHICLE at 70 and STILL at 20 logs 20 for STILL and
                // 0 for the six absent types, and passes 70 here.
                calculateAverageInVehiclePercent((DetectedActivitiesMap.containsKey(MONITORED_ACTIVITIES[i]) ? DetectedActivitiesMap
                        .get(MONITORED_ACTIVITIES[i]) : 0));
            }
        }
    }

    private void calculateAverageInVehiclePercent(int i) {
    }

    public void getFinalInVehicleValue() {

    }
}
