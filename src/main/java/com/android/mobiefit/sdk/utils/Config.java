/*
 * Holds the key configuration for the current app, loaded once at class initialization. In unit
 * tests it comes from the SDK contract's config; otherwise it is the app shortcode's entry in the
 * raw keys resource.
 */
package com.android.mobiefit.sdk.utils;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.R;
import com.google.gson.JsonObject;

import java.io.IOException;

public class Config {

    public static JsonObject json = null;

    static {
        if(MobiefitSDKContract.instance().unitTest) {
            json = MobiefitSDKContract.instance().config;
        } else {
            try {
                json = GSONUtility.getJSONFromRaw(R.raw.keys).get(MobiefitSDKContract.instance().appShortcode).getAsJsonObject();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String get(String key) {
        return json.get(key).getAsString();
    }
}
