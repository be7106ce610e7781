/*
 * Reports elapsed time as a count of 1 to the callback once per second, using a ten-hour
 * CountDownTimer that restarts itself on finish so the ticking goes on without end. resume
 * replaces any existing timer, pause cancels and drops it, and stop clears the shared instance.
 */
package com.android.mobiefit.sdk.sensor;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Duration counter
 */
public class DurationSensor extends MobiefitBaseSensor {
    private static final String TAG = "DurationSensor";
    /**
     * 36,000,000 ms, which still fits in int arithmetic before it is widened to long.
     */
    private static final long TEN_HOUR = 1000 * 3600 * 10;
    private static final long INTERVAL = 1000;
    private static MobiefitBaseSensor instance;
    CountDownTimer timer;
    private boolean isPaused = false;

    public static MobiefitBaseSensor getInstance() {
        if (instance == null) {
            instance = new DurationSensor();
        }
        return instance;
    }

    private DurationSensor() {
    }

    @Override
    public void resume() {
        isPaused = false;
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(TEN_HOUR, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused) {
                    Log.i(TAG, "Ontick : " + millisUntilFinished);
                    instance.callback.onChange(1);
                    Log.i("Location", "OLD DURATION");
                }
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "Finish Called");
                // The field still points at this timer, so it restarts unless pause has nulled the
                // field.
                if (timer != null)
                    timer.start();
            }
        }.start();
    }

    @Override
    public void pause() {
        Log.i(TAG, "Cancel In");
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.i(TAG, "Canceled");
            isPaused = true;
        }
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
