/*
 * Joins string array elements into one comma-separated string, without spaces.
 */
package com.android.mobiefit.sdk.utils;

import android.text.TextUtils;

public class CollectionsUtil {

    public static String stringArrayToString(String[] array) {
        return TextUtils.join(",", array);
    }
}
