/*
 * Lazily created singleton engine for body sessions; destroy() drops it so getInstance() next
 * builds a fresh one.
 */
package com.android.mobiefit.sdk.audio.engine;

public class BodyAudioEngine extends BaseAudioEngine {

    private static BodyAudioEngine instance;

    private BodyAudioEngine() {
    }

    public static BodyAudioEngine getInstance() {
        if (instance == null) {
            instance = new BodyAudioEngine();
        }
        return instance;
    }

    @Override
    public void destroy() {
        instance = null;
    }

}
