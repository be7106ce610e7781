package com.android.mobiefit.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.mobiefit.sdk.MobiefitSDKContract;

/**
 * Key-value settings of the SDK and the app, kept in the preferences file PREFS_NAME of the
 * context held by MobiefitSDKContract.
 */
public class SharedPreferenceManager {

    public static final String PREFS_NAME = "mobiefit_sdk";

    private static SharedPreferenceManager sSingleton;

    public static synchronized SharedPreferenceManager singleton() {
        if (sSingleton == null) {
            sSingleton = new SharedPreferenceManager();
        }
        return sSingleton;
    }

    private SharedPreferenceManager() {
    }

    private SharedPreferences prefs() {
        return MobiefitSDKContract.instance().ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void save(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void save(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is absent or holds null; a value saved as another type comes back as text.
     */
    public String getString(String key) {
        Object value = prefs().getAll().get(key);
        return value != null ? value.toString() : "";
    }

    /**
     * false when absent.
     */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * 0 when absent.
     */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Removes every key.
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
