/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.prirevio.prototyze.ui.imagepicker.internal;

import android.util.Log;

public class Logger {

    private static final String TAG = "IPicker";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
