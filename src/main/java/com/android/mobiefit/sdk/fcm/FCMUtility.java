/*
 * Turns a Firebase Cloud Messaging payload into a NotificationFCM. getFCM accepts an Intent only
 * when its extras hold "google.message_id". It copies those extras into a string map and passes it
 * through getNotificationMap, which MessagingService also calls directly, before GSONUtility maps
 * the result to the model.
 */
package com.android.mobiefit.sdk.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class FCMUtility {

    static public NotificationFCM getFCM(Intent intent) {

        if (intent != null) {
            Bundle extra = intent.getExtras();
            if(extra != null && intent.hasExtra("google.message_id")) {
                Map<String, String> data = new HashMap<>();
                for (String key : extra.keySet()) {
                    Log.i("FCM Data", key + " :: " + extra.get(key));
                    // "google.sent_time" is dropped. Bundle.getString gives null for any value
                    // that is not a String, so any other non-string extra maps to null.
                    if (!key.equals("google.sent_time")) {
                        data.put(key, extra.getString(key.toString()));
                    }
                }
                Log.i("FCM JSON Splash :: ", data.toString());

                return GSONUtility.getPOJOFromMap(getNotificationMap(data), NotificationFCM.class);
            }
        }

        return null;
    }

    public static Map<String, Object> getNotificationMap(Map<String, String> data) {

        Map<String,Object> map = new HashMap<>();

        for (String key: data.keySet()) {
            // Only "moderation" is parsed from its JSON text into a JsonElement, so it reaches the
            // model as structured data; every other value stays a string.
            if (key.equals("moderation")) {
                JsonElement element = GSONUtility.getJSONElementFromString(data.get(key));
                map.put(key,  element);
            }
            else {
                map.put(key, data.get(key));
            }
        }
        return map;

    }
}
