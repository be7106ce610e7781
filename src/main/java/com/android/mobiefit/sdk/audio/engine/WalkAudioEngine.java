/*
 * Lazily created singleton engine for walks; destroy() drops it so getInstance() next builds a
 * fresh one with reset readings.
 */
package com.android.mobiefit.sdk.audio.engine;

public class WalkAudioEngine extends BaseAudioEngine {
    private static WalkAudioEngine instance;
    // singleton
    private WalkAudioEngine() {}
    public static WalkAudioEngine getInstance() {
        if (instance == null) {
            instance = new WalkAudioEngine();
        }
        return instance;
    }
    @Override
    public void destroy() {
        instance = null;
    }

}
