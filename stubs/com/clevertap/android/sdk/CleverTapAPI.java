// Stand-in for the engagement analytics library: not rebuilt here; profile updates and events
// are logged and dropped.
package com.clevertap.android.sdk;

import android.content.Context;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.plus.model.people.Person;

import java.util.Map;

import org.json.JSONObject;

public class CleverTapAPI {

    private static final String TAG = "EngagementStandIn";

    private static CleverTapAPI sInstance;

    public final ProfileHandler profile = new ProfileHandler();
    public final EventHandler event = new EventHandler();

    private CleverTapAPI() {
    }

    /**
     * Ignores the context and never throws either declared exception, unlike the library, which
     * throws when its account metadata or permissions are missing.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (sInstance == null) {
            sInstance = new CleverTapAPI();
        }
        return sInstance;
    }

    public static final class ProfileHandler {
        /**
         * Only logs the map, whereas the library records it on the user's profile and uploads it.
         */
        public void push(Map<String, Object> profile) {
            Log.d(TAG, "profile " + profile);
        }

        public void pushFacebookUser(JSONObject user) {
            Log.d(TAG, "profile from social login " + user);
        }

        public void pushGooglePlusPerson(Person person) {
            Log.d(TAG, "profile from person " + person);
        }
    }

    public static final class EventHandler {
        public void push(String eventName) {
            Log.d(TAG, "event " + eventName);
        }

        public void push(String eventName, Map<String, Object> properties) {
            Log.d(TAG, "event " + eventName + " " + properties);
        }
    }
}
