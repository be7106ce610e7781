/*
 * Maps a body part and the user's stored weight to a fixed calorie amount.
 */
package com.android.mobiefit.sdk.utils;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

public class CalorieUtility {
    public static float getCalorieDelta(String bodyPart) {
        double userWeight = DataTypeParseUtil.toDouble(SharedPreferenceManager.singleton().getString("weight"));
        float calorieDelta = 0.0f;

        if (bodyPart == null) {
            return calorieDelta;
        }

        // Weight bands are: up to 60, above 60 to 80, above 80 to 105, and above 105. In each
        // band, lower_body gets the larger value, while upper_body and core_body share the smaller
        // one. Unknown body parts give 0. For example, weight 72 with lower_body gives 14.4, and
        // weight 110 with core_body gives 15.0.
        if (userWeight <= 60) {
            switch (bodyPart) {
                case "lower_body":
                    calorieDelta=11.4f;
                    break;
                case "upper_body":
                case "core_body":
                    calorieDelta=7.2f;
                    break;
            }
        } else if (userWeight > 60 && userWeight <= 80) {
            switch (bodyPart) {
                case "lower_body":
                    calorieDelta=14.4f;
                    break;
                case "upper_body":
                case "core_body":
                    calorieDelta=9.0f;
                    break;
            }
        } else if (userWeight > 80 && userWeight <= 105) {
            switch (bodyPart) {
                case "lower_body":
                    calorieDelta=19.2f;
                    break;
                case "upper_body":
                case "core_body":
                    calorieDelta=12.0f;
                    break;
            }
        } else {
            switch (bodyPart) {
                case "lower_body":
                    calorieDelta=24.0f;
                    break;
                case "upper_body":
                case "core_body":
                    calorieDelta=15.0f;
                    break;
            }
        }

        return calorieDelta;
    }
}
