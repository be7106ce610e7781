package com.android.mobiefit.sdk.utils;

/**
 * Lenient conversions of user and server text; unparsable input gives 0.
 */
public class DataTypeParseUtil {

    /**
     * Never null: 0.0 for null, blank or non-numeric text.
     */
    public static Double toDouble(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (RuntimeException e) {
            return 0.0;
        }
    }

    /**
     * 0 for null or non-numeric text; a decimal is truncated ("12.7" gives 12).
     */
    public static int toInteger(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return toDouble(value).intValue();
        }
    }

    public static int integerUnwrap(Integer value) {
        return value != null ? value : 0;
    }

    /**
     * A date as the UTC ISO string of DateTimeUtility.getUTCString; text that is not a date is
     * returned unchanged.
     */
    public static String toUTCDateString(String value) {
        java.util.Date date = DateTimeUtility.stringToDateSafe(value);
        return date != null ? DateTimeUtility.getUTCString(date) : value;
    }
}
