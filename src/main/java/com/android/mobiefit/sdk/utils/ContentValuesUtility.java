/*
 * Typed getters over ContentValues that read each value as a string and parse it. They return a
 * default when the key is absent, the value is null or parsing fails. The default is 0, 0.0, false
 * or null, except in the penalty getter.
 */
package com.android.mobiefit.sdk.utils;

import android.content.ContentValues;

import java.util.Date;

public class ContentValuesUtility {

    public static String getStringSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            return cv.getAsString(key);
        } else {
            return null;
        }
    }

    public static int getIntegerSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            String val = cv.getAsString(key);
            if(val == null) {
                return 0;
            }
            try {
                // Integer.parseInt rejects decimals, so "3.5" gives 0 rather than 3.
                return Integer.parseInt(val);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Parses like getIntegerSafe but reports absent, null or unparsable values as -1, so callers
     * can tell them apart from a stored 0. For example, "abc" gives -1 while "0" gives 0.
     */
    public static int getIntegerWithPenalty(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            String val = cv.getAsString(key);
            if(val == null) {
                return -1;
            }
            try {
                return Integer.parseInt(val);
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    public static float getFloatSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            String val = cv.getAsString(key);
            if(val == null) {
                return 0.0f;
            }
            try {
                return Float.parseFloat(val);
            } catch (Exception e) {
                return 0.0f;
            }
        } else {
            return 0.0f;
        }
    }

    public static boolean getBooleanSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            try {
                String val = cv.getAsString(key);
                // A value counts as true when its string form is "1" or getAsBoolean returns true.
                // If getAsBoolean yields null, unboxing throws and the catch returns false.
                return "1".equals(val) || true == cv.getAsBoolean(key);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static double getDoubleSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            String val = cv.getAsString(key);
            if(val == null) {
                return 0.0d;
            }
            try {
                return Double.parseDouble(val);
            } catch (Exception e) {
                return 0.0d;
            }
        } else {
            return 0.0d;
        }
    }

    public static long getLongSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            String val = cv.getAsString(key);
            if(val == null) {
                return 0;
            }
            try {
                return Long.parseLong(val);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static Date getDateSafe(ContentValues cv, String key) {
        if(cv.containsKey(key)) {
            // Date parsing is delegated to DateTimeUtility; an absent key gives null.
            return DateTimeUtility.stringToDateSafe(cv.getAsString(key));
        } else {
            return null;
        }
    }

}
