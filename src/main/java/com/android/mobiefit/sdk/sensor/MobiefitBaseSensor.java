package com.android.mobiefit.sdk.sensor;

import android.util.Log;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.MobiefitSensorCallback;

/**
 * This is the base class of the sensors. Sensors of diiferent event has to extend this
 * class.
 * <p>
 * All the sensors have to implement the "pause", "resume", and "onTouch" methods of this
 * class.
 * <p>
 * Sensor has a callback instance variable which is used to send the event to callback. A
 * workout session from activity level will need the event fired by the sensor for showing
 * the workout stats on screen.
 */
public abstract class MobiefitBaseSensor {

    private String TAG = this.getClass().getName();

    /**
     * Callback used to send the workout stats to the listener
     */
    protected MobiefitSensorCallback callback;

    /**
     * It is used to start the work out based on sensor type
     * @param cb
     */
    public void start(MobiefitSensorCallback cb) {
        // Listeners are registered here only when AudioPlayer has no callback. Otherwise the
        // callback is stored without registering any listener.
        if (AudioPlayer.getInstance().callback == null) {
            this.resume();
        }
        callback = cb;

        Log.i(TAG, "callback init :: " + callback);
    }

    /**
     * This method stops the sensor
     */
    public void stop() {
        // Listeners are unregistered before the callback is cleared. Subclasses check for a null
        // callback before reporting, so nothing is reported after stop.
        pause();
        callback = null;
    }

    /**
     * It is used for pausing sensor
     */
    public abstract void pause();

    /**
     * Used for resume and initialization for the sensor
     */
    public abstract void resume();

    /**
     * It is used for touch events
     */
    public abstract void onTouch();

}
