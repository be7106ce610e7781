/*
 * Fulfils the base sensor contract with empty handlers, so starting it registers nothing.
 */
package com.android.mobiefit.sdk.sensor;

public class StepCountSensor extends MobiefitBaseSensor {

    private StepCountSensor() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onTouch() {

    }
}
