/*
 * Lazily created singleton wrapping the CleverTap API for profile and event pushes. The
 * constructor fetches the CleverTap instance from the application context. If that throws the
 * metadata or permissions exception, mCleverTap stays null and every public method returns without
 * doing anything.
 */
package com.android.mobiefit.sdk.logger;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.plus.model.people.Person;

import java.util.HashMap;

import org.json.JSONObject;

public class ClevertapLogger {

    private CleverTapAPI mCleverTap;
    private static ClevertapLogger sSingleton;

    /**
     * Synchronized so concurrent first calls create only one instance; the first call needs
     * MobieFitSdkApplication.singleton() to be available.
     */
    public static synchronized ClevertapLogger singleton() {
        if (sSingleton == null) {
            sSingleton = new ClevertapLogger();

        }
        return sSingleton;
    }

    private ClevertapLogger() {
        try {
            this.mCleverTap = CleverTapAPI.getInstance(MobieFitSdkApplication.singleton().getApplicationContext());

        } catch (CleverTapMetaDataNotFoundException e) {

        } catch (CleverTapPermissionsNotSatisfied e) {

        }

    }

    public void profileUpdate(HashMap<String,Object> options) {

        if (mCleverTap == null) return;
        // Pushes the map's key/value pairs as profile properties of the current CleverTap user.
        mCleverTap.profile.push(options);

    }

    public void pushFacebookProfile(JSONObject object) {

        if (mCleverTap == null) return;
        mCleverTap.profile.pushFacebookUser(object);


    }
    public void pushGoogleProfile(Person person) {

        if (mCleverTap == null) return;
        mCleverTap.profile.pushGooglePlusPerson(person);
    }

    public void logEvents(String eventName) {

        if (mCleverTap == null) return;
        mCleverTap.event.push(eventName);

    }

    public void logEventsProperties(String eventName,HashMap<String,Object> properties) {

        if (mCleverTap == null) return;
        // Sends the event name plus a property map, unlike logEvents, which pushes the name alone.
        mCleverTap.event.push(eventName, properties);

    }
}
