/*
 * Reads the user's trainer and language shortcodes from the SharedPreferenceManager singleton; get
 * returns null for any argument.
 */
package com.android.mobiefit.sdk.dao;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

public class UserDAO {

    public static String getTrainer() {
        return SharedPreferenceManager.singleton().getString("trainer_shortcode");
    }

    public static String getLanguage() {
        return SharedPreferenceManager.singleton().getString("language_shortcode");
    }

    public static String get(String string) {
        return null;
    }
}
