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

/**
 * Singleton that counts pushups from proximity readings. It uses the accelerometer to pause
 * counting while the phone is moving. A screen touch also adds a rep.
 */
public class PushupSensor extends MobiefitBaseSensor implements SensorEventListener {

    private static MobiefitBaseSensor instance;
    /**
     * One second in nanoseconds, compared against differences between SensorEvent timestamps.
     */
    public static final int NANO_TO_SEC = 1000000000;
    /**
     * Used as milliseconds. Doubled, it gives the 1000 ms delay before pauseJob runs.
     */
    public static final int TIME_INTERVAL_SEC = 500;
    /**
     * Only readings exactly equal to this value are checked as reps. Any other reading resets the
     * pushup state.
     */
    private static float PUSHUP_PROXIMITY_THRESHOLD = 0;
    public long timestamp;
    public long realTimestamp;
    private SensorManager sensorManager;
    private String TAG = this.getClass().getSimpleName();
    private boolean inMotion;
    private boolean pushupStarted = false;
    private long motionStop = 0;
    private long motionStart = 0;
    private float ALPHA = 0.5f;
    private float[] output = new float[3];
    private long intermittentLowAcc = 0;

    //For pushups
    protected int count = 0;
    private Handler mHandler = new Handler();
    Runnable pauseJob = new Runnable() {
        @Override
        public void run() {
            long current = System.currentTimeMillis();
            // Listeners are unregistered only when the last proximity change is at least 2000 ms
            // old.
            if (current - realTimestamp >= 2000) {
                pause();
            }
        }
    };

    private PushupSensor() {
        inMotion = false;
    }

    /**
     * stop() clears instance, so the next call builds a new sensor with all counters at their
     * initial values.
     */
    public static MobiefitBaseSensor getInstance() {
        if (instance == null) {
            instance = new PushupSensor();
        }
        return instance;
    }

    public void resume() {
        // pause sets sensorManager to null, so resume must fetch it again before registering. The
        // SDK context must already be set.
        sensorManager = (SensorManager) MobiefitSDKContract.instance().ctx.
                getSystemService(MobiefitSDKContract.instance().ctx
                        .SENSOR_SERVICE);
        registerListener(Sensor.TYPE_PROXIMITY);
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
        // sensorManager must be set by resume before this is called.
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            Toast.makeText(MobiefitSDKContract.instance().ctx, "Sensor doesn't exist for Pushups! Please touch the screen for rep counting.", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void pause() {
        if (sensorManager != null) {
            Log.i(TAG, "Unregistering...");
            // Both proximity and accelerometer listeners are removed. Setting the manager to null
            // makes a repeated pause do nothing.
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public void stop() {
        super.stop();
        instance = null;
        Log.i(TAG, "Stopped...");
    }

    /*
     *	Proximity events are checked for a rep,
     *	accelerometer events pause and resume the sensor.
     **/
    @Override
    public void onSensorChanged(SensorEvent se) {
        switch (se.sensor.getType()) {
            case Sensor.TYPE_PROXIMITY:
                if (validRep(se)) {
                    Log.i(TAG + " Event : ", "Rep added !");
                    // The check goes through instance because it is null after stop.
                    if (instance != null && instance.callback != null) {
                        instance.callback.onChange(1);
                    }
                }

                break;
            case Sensor.TYPE_ACCELEROMETER:
                togglePause(se);
                break;
        }
    }

    /**
     * It is used to add counts on touch
     */
    @Override
    public void onTouch() {
        if (instance != null && instance.callback != null) {
            instance.callback.onChange(1);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuaracyType) {

    }

    /**
     * The method below takes the proximity sensor values/changes. A reading at the threshold
     * counts as a rep when at least a second has passed since the last started pushup and the
     * phone is not in motion. While in motion the pushup is marked as started and the sensor
     * is paused if no further change comes in time.
     */
    private boolean validRep(SensorEvent event) {
        boolean validRep = false;
        Log.i("PushupEvent : ", Arrays.toString(event.values));
        if (event.values[0] == PUSHUP_PROXIMITY_THRESHOLD) {
            // Example: timestamp 5,000,000,000 ns and an event at 5,600,000,000 ns give a diff of
            // 0.6 s, which is under one second, so the reading is ignored.
            long diff = event.timestamp - timestamp;

            if (diff < (NANO_TO_SEC)) {
                return validRep;
            }

            if (!pushupStarted) {
                realTimestamp = System.currentTimeMillis();

                // When the phone is not moving, a rep counts at once without setting pushupStarted
                // or timestamp.
                if (!inMotion) {
                    return true;
                }

                pushupStarted = true;
                timestamp = event.timestamp;
                mHandler.postDelayed(pauseJob, TIME_INTERVAL_SEC * 2);
            }
        } else {
            realTimestamp = System.currentTimeMillis();
            pushupStarted = false;
            mHandler.removeCallbacks(pauseJob);
        }
        return validRep;
    }

    private void togglePause(SensorEvent sensorEvent) {
        float[] mGravity = sensorEvent.values.clone();
        float[] values= lowPass(mGravity, output);
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // squared magnitude relative to squared standard gravity
        float magnitude = (x * x + y * y + z * z) / 96.17039f;

        // The value is a squared ratio, so 1.2 is about 1.095 g. A phone at rest gives about 1.0.
        if (magnitude > 1.2f) {
            intermittentLowAcc = 0;
            // The phone counts as moving only after more than 250 ms since the first high reading.
            // The proximity listener is then unregistered.
            if (motionStart != 0 && (System.currentTimeMillis() - motionStart) > 250 && !inMotion) {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY));
                }
                inMotion = true;
            }

            if (motionStart == 0) {
                motionStart = System.currentTimeMillis();
            }
            motionStop = 0;
        } else {
            intermittentLowAcc++;
            // motionStart resets only after more than 20 low samples, so short dips do not restart
            // the 250 ms window.
            if (intermittentLowAcc > 20) {
                motionStart = 0;
            }

            if (inMotion) {
                // The phone must stay low for more than 3000 ms after motionStop is set before
                // listeners are registered again.
                if (motionStop != 0 && (System.currentTimeMillis() - motionStop) > 3 * 1000) {
                    resume();
                    inMotion = false;
                    motionStop = 0;
                }
                if (motionStop == 0) {
                    motionStop = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Exponential smoothing with ALPHA 0.5. Starting from 0, inputs of 9.8 give 4.9, then 7.35.
     * The output field is updated in place and persists across calls.
     */
    protected float[] lowPass(float[] input, float[] output) {
        // With a null output, the raw input is returned unsmoothed.
        if (output == null) return input;

        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }
}
