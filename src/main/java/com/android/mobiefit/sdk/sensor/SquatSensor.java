/*
 * Counts squat reps from the accelerometer alone, through a lazily created singleton. resume
 * registers the listener, lowPass smooths each reading, and isValidRep feeds it to a state
 * machine; a completed rep reports one to the callback set by start. After each rep the listener
 * is removed and registered again a second later, unless pause or stop was called in between. stop
 * also drops the singleton, so the next getInstance builds a fresh sensor.
 */
package com.android.mobiefit.sdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobiefitSDKContract;

import java.util.Arrays;

public class SquatSensor extends MobiefitBaseSensor implements SensorEventListener {

    /**
     * Progress through one rep: Baseline before the first, StateOne after a hard reading, StateTwo
     * once past the up threshold, StateThree once the rep is counted.
     */
    public enum States {
        Baseline,
        StateOne,
        StateTwo,
        StateThree,
    }

    private String TAG = this.getClass().getSimpleName();
    private SensorManager sensorManager;

    private static MobiefitBaseSensor instance;
    
    private float ALPHA = 0.5f;

    private float maxAcc = 0f;
    /**
     * Filter state, updated in place by lowPass and kept across readings, pauses and reps; it
     * starts at zero, so the first readings ramp up toward gravity.
     */
    private float[] output = new float[3];

    //for Squat
    private static float SQUAT_ACCELERATOR_UP_MIN = 0.6f;
    private static float SQUAT_ACCELERATOR_DOWN_MAX = 1.5f;
    private static float SQUAT_ACCELERATOR_UP_MAX = 1.2f;

    private States state = States.Baseline;

    /**
     * True only while the one-second wait after a rep is pending; pause clears it, which stops the
     * scheduled runnable from resuming.
     */
    private boolean repPaused = false;

    private SquatSensor() {
    }

    public static MobiefitBaseSensor getInstance() {
        if (instance == null) {
            instance = new SquatSensor();
        }
        return instance;
    }
    /**
     * The SensorManager is fetched again on every call because pause sets it to null.
     */
    public void resume() {
        sensorManager = (SensorManager) MobiefitSDKContract.instance().ctx.
                getSystemService(MobiefitSDKContract.instance().ctx
                        .SENSOR_SERVICE);
        registerListener(Sensor.TYPE_ACCELEROMETER);
        Log.i(TAG, "Resumed...");
    }

    /**
     * The method checks whether corresponding sensor exists or not.
     * In case of non existence, a toast message is shown to the user ro inform him.
     *
     * @param sensorType
     */
    public void registerListener(int sensorType) {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            Toast.makeText(MobiefitSDKContract.instance().ctx, "Sensor doesn't exist for Squats! Please enter the rep count manually in next screen.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void pause() {
        repPaused = false;
        if (sensorManager != null) {
            Log.i(TAG, "Unregistering...");
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public void stop() {
        super.stop();
        instance = null;
        Log.i(TAG, "Stopped...");
    }


    @Override
    public void onSensorChanged(SensorEvent se) {
        switch (se.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (isValidRep(se)) {
                    Log.i(TAG + " Event : ", "Rep added !");
                    instance.callback.onChange(1);
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuaracyType) {

    }

    /**A rep passes three states: acceleration above SQUAT_ACCELERATOR_DOWN_MAX, then above
     * SQUAT_ACCELERATOR_UP_MAX, then below SQUAT_ACCELERATOR_UP_MIN.
     * Once accelerator value goes below SQUAT_ACCELERATOR_UP_MIN, a rep is counted and the
     * sensor is paused for a second.
     *
     * @param event
     */
    private boolean isValidRep(SensorEvent event) {
        boolean onNewSquat = false;
        Log.i("SquatEvent : ", Arrays.toString(event.values));
        float[] mGravity = event.values.clone();
        float[] value = lowPass(mGravity, output);
        float x = value[0];
        float y = value[1];
        float z = value[2];
        // squared magnitude relative to squared standard gravity
        float temp = (x * x + y * y + z * z) / 96.17039f;

        if (temp > maxAcc) {
            maxAcc = temp;
        }

        // Example: a filtered vector of (0, 0, 12.5) gives 156.25 / 96.17 ≈ 1.62, above 1.5, so
        // Baseline moves to StateOne, and because 1.62 also exceeds 1.2, the next check moves it
        // on to StateTwo within the same reading.
        if (temp > SQUAT_ACCELERATOR_DOWN_MAX) {
            if (state == States.Baseline || state == States.StateThree) {
                state = States.StateOne;
            }
        }
        if (temp > SQUAT_ACCELERATOR_UP_MAX && state == States.StateOne) {
            state = States.StateTwo;
        }
        // A reading below 0.6 while in StateTwo completes the rep; later low readings leave
        // StateThree unchanged, so no further rep counts until a hard reading restarts the cycle.
        if (temp  < SQUAT_ACCELERATOR_UP_MIN && state == States.StateTwo) {
            state = States.StateThree;
            maxAcc = 0;
            onNewSquat = true;
            pause();
            // Set after pause(), which has just cleared it, so the delayed runnable treats this
            // pause as its own.
            repPaused = true;
            // The Handler is created on the thread that delivers the sensor event, so the delayed
            // runnable runs on that thread's Looper.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Listeners are registered again only if the sensor has not been paused or
                    // stopped during that second.
                    if (repPaused && instance != null && instance.callback != null) {
                        repPaused = false;
                        resume();
                    }
                }
            }, 1000);
        }
        return onNewSquat;
    }

    /**
     * Each output moves halfway toward the new input (ALPHA 0.5), e.g. 9.8 and a raw 14.0 give
     * 11.9; a null output returns the raw input unchanged.
     */
    protected float[] lowPass(float[] input, float[] output) {
        if (output == null) return input;

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /**
     * A touch adds no rep for squats.
     */
    @Override
    public void onTouch() {

    }
}
