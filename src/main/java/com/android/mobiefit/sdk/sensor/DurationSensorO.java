/*
 * Hands duration counting to ForegroundTimerService instead of running a timer itself: resume
 * starts that service, and pause tells it to pause through a local broadcast. stop clears the
 * shared instance, so the next getInstance creates a new object.
 */
package com.android.mobiefit.sdk.sensor;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;

/**
 * Duration counter
 */
public class DurationSensorO extends MobiefitBaseSensor {
    private static final String TAG = "DurationSensor";
    private static final long TEN_HOUR = 1000 * 3600 * 10;
    private static final long INTERVAL = 1000;
    private static MobiefitBaseSensor instance;
    CountDownTimer timer;
    private boolean isPaused = false;

    public static MobiefitBaseSensor getInstance() {
        if (instance == null) {
            instance = new DurationSensorO();
        }
        return instance;
    }

    private DurationSensorO() {
    }

    private ForegroundTimerService mService = null;
    private boolean mBound = false;

    @Override
    public void resume() {
        isPaused = false;

        //run foreground service
        if(!isPaused) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, a start from the background must go through
                // startForegroundService, and the platform then expects the service to call
                // startForeground promptly.
                MobiefitSDKContract.instance().ctx.startForegroundService(new Intent(MobiefitSDKContract.instance().ctx, ForegroundTimerService.class));
            } else {
                MobiefitSDKContract.instance().ctx.startService(new Intent(MobiefitSDKContract.instance().ctx, ForegroundTimerService.class));
            }
        }
    }

    @Override
    public void pause() {
        Log.i(TAG, "Cancel In");
        isPaused = true;
        // Only receivers registered with LocalBroadcastManager in this process for the action
        // "NotifyForegroundService" get this intent, which carries pause set to true.
        Intent pauseIntent = new Intent("NotifyForegroundService");
        pauseIntent.putExtra("pause", true);
        LocalBroadcastManager.getInstance(MobiefitSDKContract.instance().ctx).sendBroadcast(pauseIntent);
    }

    @Override
    public void stop() {
        super.stop();
        instance = null;
    }

    @Override
    public void onTouch() {

    }
}
