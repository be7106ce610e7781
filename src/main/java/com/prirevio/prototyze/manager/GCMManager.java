/*
 * Builds a one-element JSONArray describing this install for a "register" action. It combines the
 * device_id and reg_id stored in LocalPreferences with the device name, OS details and the app
 * version taken from MobiefitRun.
 */
package com.prirevio.prototyze.manager;

import android.content.Context;

import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.utils.CommonUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMManager {
    private static GCMManager _instance;

    public static JSONArray getDeviceData(Context context){

        // A null context returns null instead of an array, so callers must check for null.
        if (context != null) {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                // Keys never stored come back from LocalPreferences.getValue as an empty string,
                // not null.
                json.put("device_id", LocalPreferences.getValue("device_id"));
                json.put("reg_id", LocalPreferences.getValue("reg_id"));
                json.put("action", "register");
                json.put("device_type", CommonUtilities.getDeviceName());
                json.put("device_os", CommonUtilities.getOSDetails());
                json.put("app_version", MobiefitRun.singleton().getAppDelegate().getAppVersion());
            } catch (JSONException e) {
                // After a JSONException the partly filled object is still added and returned.
                e.printStackTrace();
            }
            jsonArray.put(json);
            return jsonArray;
        }

        return null;
    }

}
