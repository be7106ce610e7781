/*
 * Lazily created singleton engine for runs; destroy() drops it so getInstance() next builds a
 * fresh one with reset readings.
 */
package com.android.mobiefit.sdk.audio.engine;

public class RunAudioEngine extends BaseAudioEngine {
    private static RunAudioEngine instance;

    private RunAudioEngine() {
    }

    public static RunAudioEngine getInstance() {
        if (instance == null) {
            instance = new RunAudioEngine();
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
    }
}
