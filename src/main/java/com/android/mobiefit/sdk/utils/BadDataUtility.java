/*
 * Repairs imperfect location and program-level data. Three getters split a comma-separated address
 * by position and fall back to the passed-in state or country; getCity ignores both fallbacks. The
 * level method caps stored Symmetrical levels at the smallest next level the server reports.
 */
package com.android.mobiefit.sdk.utils;

import android.content.ContentValues;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BadDataUtility {

    /**
     * With no comma, the whole address is returned, e.g. "Pune". Otherwise the first trimmed token
     * is returned, e.g. "Pune, MH, India" gives "Pune".
     */
    public static String getCity(String finalAddress, String state, String country) {
        if (finalAddress == null ||
                !finalAddress.contains(",")) {
            return finalAddress;
        }

        String[] tokens = finalAddress.split(",");

        try {
            return tokens[0].trim();
        } catch (Exception e) {
            //Do Nothing
        }

        return null;
    }

    public static String getState(String finalAddress, String state, String country) {
        if (finalAddress == null ||
                !finalAddress.contains(",")) {
            return state;
        }

        String[] tokens = finalAddress.split(",");

        try {
            // "Pune, MH" yields "MH". split drops trailing empty pieces, so "Pune," has no
            // tokens[1], and the caught exception falls back to state.
            return tokens[1].trim();
        } catch (Exception e) {
            //Do Nothing
        }

        return state;
    }

    public static String getCountry(String finalAddress, String state, String country) {
        if (finalAddress == null ||
                !finalAddress.contains(",")) {
            return country;
        }

        String[] tokens = finalAddress.split(",");

        try {
            return tokens[2].trim();
        } catch (Exception e) {
            //Do Nothing
        }

        return country;
    }

    public static void handleSymmetricalProgramLevelCalculation(JsonElement programLevelJE) {
        if(!"desibody".equals(MobiefitSDKContract.instance().appShortcode)) {
            return;
        }
        if(programLevelJE != null) {
            JsonObject programLevelJO = programLevelJE.getAsJsonObject();

            int level = 0;
            int coreLevel = GSONUtility.getIntegerWithPenalty(programLevelJO, "next_core_level");
            int lowerLevel = GSONUtility.getIntegerWithPenalty(programLevelJO, "next_lower_level");
            int upperLevel = GSONUtility.getIntegerWithPenalty(programLevelJO, "next_upper_level");

            // The smallest of the three next levels becomes the cap, e.g. core 4, lower 2 and
            // upper 3 give 2.
            level = Math.min(coreLevel, Math.min(lowerLevel, upperLevel));
            String expected = GSONUtility.getStringSafe(programLevelJO, "expected_activity_date");

            if(expected != null) {
                Log.i("BadData", "Levels :: " + coreLevel + " , " + lowerLevel + " , " + upperLevel);
                Log.i("BadData", "Candidate Level = " + level);

                ContentValues cv = new ContentValues();
                cv.put("level", level);

                // Only Symmetrical rows whose level is above the cap are lowered to it; rows at or
                // below the cap are untouched. Nothing is written unless expected_activity_date is
                // present.
                MobiefitDBWrapper.instance.getWritableDB().update("user_activity", cv, "program_shortcode = ? and level > ?", new String[] {"Symmetrical", Integer.toString(level)});
            }
        }
    }
}
