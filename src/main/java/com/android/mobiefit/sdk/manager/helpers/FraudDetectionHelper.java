/*
 * Connects Google Play services activity recognition to the SDK's detection service and local
 * broadcasts. The constructor's Context must be an Activity that also implements
 * GoogleApiClient.ConnectionCallbacks, OnConnectionFailedListener and ResultCallback, because it
 * is cast to each of these. Callers build the client, connect it, and request updates once it is
 * connected; updates go to DetectedActivitiesIntentService through one PendingIntent. Removing
 * updates uses the same PendingIntent and must happen before disconnecting. A receiver registered
 * here gets local broadcasts whose action is BROADCAST_ACTION.
 */
package com.android.mobiefit.sdk.manager.helpers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.mobiefit.sdk.receiver.ActivityDetectionBroadcastReceiver;
import com.android.mobiefit.sdk.service.DetectedActivitiesIntentService;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.ActivityRecognition;

public class FraudDetectionHelper {


    private Activity activity;

    /**
     * Used as the request interval; 0 asks for detections as often as the platform delivers them.
     */
    public static final long DETECTION_INTERVAL_IN_MILLISECONDS = 0;
    private Context context;
    public static final String FREERUN_TYPE = "freerun";
    public static final String PROGRAM_RUN_TYPE = "program";
    public static final String PACKAGE_NAME = "com.google.android.gms.location.activityrecognition";

    /**
     * Throws ClassCastException unless the context is an Activity.
     */
    public FraudDetectionHelper(Context context) {
        this.context = context;
        activity = (Activity)context;
    }

    /**
     * Leaves context null; connectToGoogleAPIClient and disconnectGoogleAPIClient do not use it,
     * while the build, request, remove, PendingIntent and receiver methods do.
     */
    public FraudDetectionHelper() {
    }

    /**
     * Evaluates to com.google.android.gms.location.activityrecognition.BROADCAST_ACTION, the
     * action registerReceiverForFraudDetection filters on.
     */
    public static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";


    /**
     * Written by requestActivityUpdatesButtonHandler and read within the same call as the request
     * interval.
     */
    private long interval_time_according_to_runtype;

    /**
     * Provides the entry point to Google Play services.
     */
    public GoogleApiClient buildGoogleApiClientForActivityDetection(GoogleApiClient mGoogleApiClient) {
        Log.v("activitydetection","going to buildapiclient");
        // The returned client is not yet connected; pass it to connectToGoogleAPIClient, and the
        // context receives its connection callbacks.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) context)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) context)
                .addApi((Api) ActivityRecognition.API)
                .build();
        return googleApiClient;
    }

    public void connectToGoogleAPIClient(GoogleApiClient mGoogleApiClient)
    {
        mGoogleApiClient.connect();
    }

    public void disconnectGoogleAPIClient(GoogleApiClient mGoogleApiClient)
    {
        mGoogleApiClient.disconnect();
    }

    /*
    Activity recognition API calls(request and remove)
     */

    public void requestActivityUpdatesButtonHandler(GoogleApiClient mGoogleApiClient,String runType) {
        // A request made before the connection completes is dropped silently, so call this from
        // onConnected or later.
        if (!mGoogleApiClient.isConnected()) {
            return;
        }

        // Each branch assigns DETECTION_INTERVAL_IN_MILLISECONDS, so both run types request 0 ms.
        // Because of equalsIgnoreCase, PROGRAM also takes the first branch, and a null runType
        // throws NullPointerException.
        if(runType.equalsIgnoreCase(PROGRAM_RUN_TYPE)) {
            interval_time_according_to_runtype = DETECTION_INTERVAL_IN_MILLISECONDS;
        } else {
            interval_time_according_to_runtype = DETECTION_INTERVAL_IN_MILLISECONDS;
        }

        Log.v("activitydetection","mgoogleapiclient is connected"+interval_time_according_to_runtype+runType);

        // Send a request to start fraud detection.
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                mGoogleApiClient,
                interval_time_according_to_runtype,
                getActivityDetectionPendingIntent())
                .setResultCallback((ResultCallback) context);
    }

    public void removeActivityUpdatesButtonHandler(GoogleApiClient mGoogleApiClient) {
        // Without a connection nothing is removed, so call this before disconnectGoogleAPIClient;
        // the result goes to the context as its ResultCallback.
        if (!mGoogleApiClient.isConnected()) {
            return;
        }
        // Remove fraud detection.
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
                mGoogleApiClient,
                getActivityDetectionPendingIntent())
                .setResultCallback((ResultCallback) context);
    }

    public PendingIntent getActivityDetectionPendingIntent() {
        Log.v("activitydetection","getActivityDetectionPendingIntent");
        // Request code 0 and the same explicit Intent make every call resolve to one
        // PendingIntent, which lets removal match the earlier request.
        Intent intent = new Intent(context, DetectedActivitiesIntentService.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // requestActivityUpdates() and removeActivityUpdates().
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // Broadcast receiver for receiving status updates from the IntentService
    public void registerReceiverForFraudDetection(ActivityDetectionBroadcastReceiver receiver) {
        // Registration goes through LocalBroadcastManager, so only broadcasts sent through it
        // inside this app arrive.
        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }
    public void unRegisterBroadcastReceiverForFraudDetection(ActivityDetectionBroadcastReceiver receiver) {
        // Pass the same receiver instance that was registered.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void resetAverageActivityValueAndCounter()
    {

    }
}
