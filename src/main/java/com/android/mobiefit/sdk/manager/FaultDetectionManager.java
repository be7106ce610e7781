/*
 * Coordinates activity recognition for a program run on top of FraudDetectionHelper and
 * ActivityDetectionParser. initialization must run first: it creates the parser, the helper, the
 * receiver and the static GoogleApiClient that the other methods pass to the helper. Without it,
 * those methods hit null fields. A run registers the receiver and connects the client. Each batch
 * of detected activities then goes through updateActivities into the parser. Finally
 * getInVehicleValue stops the updates before asking the parser for its final value.
 */
package com.android.mobiefit.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.mobiefit.sdk.manager.helpers.ActivityDetectionParser;
import com.android.mobiefit.sdk.manager.helpers.FraudDetectionHelper;
import com.android.mobiefit.sdk.receiver.ActivityDetectionBroadcastReceiver;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public class FaultDetectionManager {

    private static FaultDetectionManager sSingleton;

    private ActivityDetectionParser detectedParser;
    private FraudDetectionHelper fraudDetectionHelper;
    private Context context;
    protected ActivityDetectionBroadcastReceiver mBroadcastReceiver;
    /**
     * Static, so it is shared across every initialization call rather than owned by one setup.
     */
    protected static GoogleApiClient mGoogleApiClientForActivityDetecting;
    public static final String PROGRAM_RUN_TYPE = "program";

    public static synchronized FaultDetectionManager singleton() {
        if (sSingleton == null) {
            sSingleton = new FaultDetectionManager();
        }
        return sSingleton;
    }

    public void initialization(Context mContext){
        this.context = mContext;
        this.detectedParser = new ActivityDetectionParser();
        this.fraudDetectionHelper = new FraudDetectionHelper(this.context);
        this.mBroadcastReceiver = new ActivityDetectionBroadcastReceiver();
        // The current client, null on the first call, is handed to the helper and replaced by
        // whatever the helper returns.
        this.mGoogleApiClientForActivityDetecting = this.fraudDetectionHelper.buildGoogleApiClientForActivityDetection(this.mGoogleApiClientForActivityDetecting);
    }

    public void getInVehicleValue(){
        this.fraudDetectionHelper.removeActivityUpdatesButtonHandler(this.mGoogleApiClientForActivityDetecting);
        this.detectedParser.getFinalInVehicleValue();
    }

    public void updateActivities(ArrayList<DetectedActivity> newDetectedActivities) {
        Log.v("activitydetection", "going to updateactivities");
        this.detectedParser.updateActivities(newDetectedActivities);
    }

    public void setUpGoogleApiClientForActivityRecoginasation(){
        Log.v("activitydetection", "connect the google API client");
        this.fraudDetectionHelper.connectToGoogleAPIClient(this.mGoogleApiClientForActivityDetecting);
    }

    private void disconnectGoogleAPIClientForActivityRecoginasation(){
        this.fraudDetectionHelper.disconnectGoogleAPIClient(this.mGoogleApiClientForActivityDetecting);
    }

    public void unRegisterBroadcastReceiverForFraudDetection(){
        this.fraudDetectionHelper.unRegisterBroadcastReceiverForFraudDetection(this.mBroadcastReceiver);
    }

    public void registerReceiverForFraudDetection(){
        this.fraudDetectionHelper.registerReceiverForFraudDetection(this.mBroadcastReceiver);
        Log.v("activitydetection","isconnected"+ mGoogleApiClientForActivityDetecting.isConnected());
        // Only an unconnected client gets a deferred update request; when the client is already
        // connected, this method requests no updates itself.
        if(!mGoogleApiClientForActivityDetecting.isConnected()) {
            this.registerReceiverAfterGoogleApiClientIsConnected();
        }
    }
    private void registerReceiverAfterGoogleApiClientIsConnected(){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the update request runs 15000 ms (15 s) later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fraudDetectionHelper.requestActivityUpdatesButtonHandler(mGoogleApiClientForActivityDetecting,PROGRAM_RUN_TYPE);
                Log.v("activitydetection","willa call after a minute");
            }
        }, 15000);
    }
}
