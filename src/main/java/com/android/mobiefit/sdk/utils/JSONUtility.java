/*
 * Lenient readers for org.json objects: a missing key gives 0.0 or false, and a number stored as a
 * string, like "2.5", parses to 2.5.
 */
package com.android.mobiefit.sdk.utils;

import org.json.JSONObject;

public class JSONUtility {
    public static Double getDoubleFromString(JSONObject jo, String key) {
        try {
            String valStr = jo.optString(key, "0");
            double val = Double.parseDouble(valStr);
            return val;
        } catch(Exception e) {
            return 0.0;
        }
    }

    public static boolean getBoolean(JSONObject jo, String key) {
        try {
            return jo.optBoolean(key, false);
        } catch(Exception e) {
            return false;
        }
    }
}
