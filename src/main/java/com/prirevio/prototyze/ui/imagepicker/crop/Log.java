/*
 * Sends error messages, optionally with a throwable, to the Android log under one fixed tag.
 */
package com.prirevio.prototyze.ui.imagepicker.crop;

public class Log {
    private static final String TAG = "android-crop";

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(String message, Throwable th) {
        android.util.Log.e(TAG, message, th);
    }
}
