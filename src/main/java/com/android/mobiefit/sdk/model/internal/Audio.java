package com.android.mobiefit.sdk.model.internal;

import android.content.ContentValues;

import com.android.mobiefit.sdk.utils.ContentValuesUtility;

/**
 * One audio cue: a row of table audio, or a cue built in code. path is relative to the audio
 * folder of the chosen language and trainer (see AudioPlayer) and names an ".mp3" file or a folder
 * of clips, one of which is played.
 */
public class Audio {

    public int priority;
    /** Condition for queuing the cue: treadmill_on, treadmill_off, weight, gps, music or na. */
    public String misc;
    public String path;

    public Audio(ContentValues values) {
        priority = ContentValuesUtility.getIntegerSafe(values, "priority");
        misc = ContentValuesUtility.getStringSafe(values, "misc");
        path = ContentValuesUtility.getStringSafe(values, "path");
    }

    public Audio(int priority, String misc, String path) {
        this.priority = priority;
        this.misc = misc;
        this.path = path;
    }
}
