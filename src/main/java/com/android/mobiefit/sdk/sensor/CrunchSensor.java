/*
 * Counts crunch repetitions from orientation readings by running each reading's third value (the
 * roll angle, in degrees) through a small state machine. resume fetches the SensorManager and
 * registers this object as a listener at the fastest rate. onSensorChanged feeds each orientation
 * event to isValidRep, and each completed rep is reported as a count of 1 through the callback of
 * the shared static instance. pause unregisters and drops the SensorManager, so resume must run
 * before registerListener can be used. stop clears the static instance, so the next getInstance
 * starts again from BASELINE.
 */
package com.android.mobiefit.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobiefitSDKContract;

import java.util.Date;

@SuppressWarnings("FieldCanBeLocal")
public class CrunchSensor extends MobiefitBaseSensor implements SensorEventListener {

    /**
     * Set to elapsedRealtime, in milliseconds, at each resume; isValidRep measures its one-second
     * window from this moment, not from the previous rep.
     */
    public long timestamp;
    private static MobiefitBaseSensor instance;
    private String TAG = getClass().getSimpleName();
    private SensorManager sensorManager;

    private static float CRUNCH_ORIENTATION_MAX_THRESHOLD = 50;
    private static float CRUNCH_ORIENTATION_MIN_THRESHOLD = 0;
    /**
     * A rep starts when roll reaches 30, must then go above 50, and ends when it falls back to 30
     * or below; readings below 0 are ignored and leave the state unchanged.
     */
    private static float CRUNCH_ORIENTATION_START_THRESHOLD = 30;
    private double maxRollOfRep = 0;
    private enum STATES {
        BASELINE, START_THRESHOLD_CROSSED, MAX_THRESHOLD_CROSSED, START_THRESHOLD_REACHED
    }
    private STATES currentState = STATES.BASELINE;

    /**
     * Lazily creates the single shared object; onSensorChanged reports reps through the callback
     * of this static field.
     */
    public static MobiefitBaseSensor getInstance() {
        if (instance == null) {
            instance = new CrunchSensor();
        }
        return instance;
    }

    private CrunchSensor() {
    }

    @Override
    public void resume() {
        timestamp = SystemClock.elapsedRealtime();
        sensorManager = (SensorManager) MobiefitSDKContract.instance().ctx.getSystemService(Context.SENSOR_SERVICE);
        registerListener(Sensor.TYPE_ORIENTATION);
        Log.i(TAG, "Resumed...");
    }

    public void registerListener(int typeOfSensor) {
        Sensor sensor = sensorManager.getDefaultSensor(typeOfSensor);
        if (sensor != null){
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            Toast.makeText(MobiefitSDKContract.instance().ctx, "Sensor doesn't exist for Crunches! Please enter the rep count manually in the next screen.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void pause() {
        if (sensorManager != null) {
            Log.i(TAG, "pausing...");
            sensorManager.unregisterListener(this);
            // Nulling the manager forces resume to fetch it again before registerListener can run.
            sensorManager=null;
        }
    }

    @Override
    public void stop() {
        super.stop();
        instance = null;
        Log.i(TAG, "Stopped...");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.i("Crunch SensoChange","1");
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            Log.i("Crunch SensoChange","2");
            if (isValidRep(event)) {
                Log.i(TAG + " Event : ", "Rep added !");
                instance.callback.onChange(1);
            }
        }
    }

    /**
     * Example: rolls of 10, 35, 55 and 25 move the state from BASELINE to START_THRESHOLD_CROSSED
     * to MAX_THRESHOLD_CROSSED and back to BASELINE, and only the last reading returns true; one
     * reading advances at most one state.
     */
    private boolean isValidRep(SensorEvent event) {
        Log.i("CrunchEvent : ",(event.values[2])+" :: "+currentState);
        if (event.values[2] >= CRUNCH_ORIENTATION_MIN_THRESHOLD) {
            if (currentState == STATES.BASELINE && event.values[2] >= CRUNCH_ORIENTATION_START_THRESHOLD) {
                currentState = STATES.START_THRESHOLD_CROSSED;
            } else if (currentState == STATES.START_THRESHOLD_CROSSED && (event.values[2] > CRUNCH_ORIENTATION_MAX_THRESHOLD)) {
                currentState = STATES.MAX_THRESHOLD_CROSSED;
            } else if (currentState == STATES.MAX_THRESHOLD_CROSSED && event.values[2] <= CRUNCH_ORIENTATION_START_THRESHOLD) {
                // Event timestamps are in nanoseconds, so dividing by 1,000,000 gives
                // milliseconds. A return within 1000 ms of resume is rejected, but the state stays
                // MAX_THRESHOLD_CROSSED, so the next low reading after that window counts the rep.
                if (event.timestamp / 1000000L - timestamp <1000){
                    return false;
                }
                currentState = STATES.BASELINE;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onTouch() {
    }
}
