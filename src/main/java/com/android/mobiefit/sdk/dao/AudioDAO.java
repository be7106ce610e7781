/*
 * Chooses audio entries for a session, either from the audio table through a dynamically built
 * filter or from fixed rules keyed on distance, duration, session number and level. The rule
 * methods return a new Audio pointing at a fixed path when their arithmetic condition holds, and
 * null otherwise, so callers must handle null as "no prompt now".
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.util.Log;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.schema.TableDescriptor;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.internal.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioDAO {

    // Each parameter matches either "na" or its given value; a value of "na" matches only "na"
    public static List<Audio> get(Map<String, String> queryParameterMap) {

        String query = "select * from " + TableDescriptor.Audio.title + " where ";
        List<String> params = new ArrayList<>();

        Log.i("AudioRzr", queryParameterMap.toString());

        // Each column adds its own condition joined by AND, and params gets one or two values in
        // the same order as the placeholders it adds. For example, {level: "3"} yields "(level = ?
        // OR level = ?)" with params ["na", "3"].
        for (int i = 0; i < queryParameterMap.keySet().size(); i++) {

            String column = (String) queryParameterMap.keySet().toArray()[i];

            if ("na".equals(queryParameterMap.get(column))) {
                query += "(" + column + " = ?)";
                params.add("na");
            } else {
                query += "(" + column + " = ? OR " + column + " = ?)";
                params.add("na");
                // A null map value is bound as "na", so it matches the same rows as an explicit
                // "na" would, while using the two-placeholder form.
                params.add(queryParameterMap.get(column) != null ? queryParameterMap.get(column): "na");
            }
            // Check if index is pointing to last element of the array
            if (i < queryParameterMap.keySet().size() - 1) {
                query += " AND ";
            }
        }

        // Every matching row is turned into one Audio; with no matches the list is empty.
        List<ContentValues> audioList = SelectHelper.getContentValueList(MobiefitDBWrapper.instance.getReadableDB().rawQuery(query,params.toArray(new String[params.size()])));

        List<Audio> audios = new ArrayList<>();

        for (ContentValues cv : audioList) {
            audios.add(new Audio(cv));
        }

        return audios;

    }
    public static Audio getWalkSpeedPrompts(int distance, int duration,String actionType) {

        // Prompts fire only at multiples of 780 in distance, and only once duration is at least
        // 600. For example, distance 1560 with duration 600 passes, while 1500 or a duration of
        // 599 returns null; distance 0 also passes the modulo test.
        if (distance % 780 != 0 || duration < 600) {

            return null;

        }

        Log.i("MbftAudioPlayer", "WalkSpeedPrompts: " + distance + " " + duration);

        // Only the four walk types listed here produce audio; any other actionType falls through
        // to null.
        switch (actionType) {

            case "LIGHT_WALK":
                return new Audio(1,"na",getActivityTypeAudioPath(actionType));

            case "WALKING_BACKWARDS":
                return new Audio(1,"na",getActivityTypeAudioPath(actionType));

            case "UPHILL_WALK":
                return new Audio(1,"na",getActivityTypeAudioPath(actionType));

            case "BRISK_WALK":
                return new Audio(1,"na",getActivityTypeAudioPath(actionType));

        }

        return null;
    }

    private static String getActivityTypeAudioPath(String activityShortCode) {

        String activityPath = "";

        switch (activityShortCode) {

            case "LIGHT_WALK":
                activityPath = "normal";
                break;

            case "WALKING_BACKWARDS":
                activityPath = "backwards";
                break;

            case "UPHILL_WALK":
                activityPath = "stairs";
                break;

            case "BRISK_WALK":
                activityPath = "brisk";
                break;

        }

        // For example, "UPHILL_WALK" gives "/common/reminders/stairs"; an unlisted code would
        // leave the segment empty and give "/common/reminders/".
        return "/common/reminders" + "/" + activityPath;

    }

    public static Audio getWalkTechnique(int sessionNumber, int duration) {

        // Every rule requires duration to equal exactly 30. Sessions 1 to 6 always qualify,
        // sessions 7 to 12 only at multiples of 3 (9 and 12), and sessions above 12 only at
        // multiples of 6. For example, 18 qualifies and 15 does not.
        if (sessionNumber > 0 && sessionNumber < 7 && duration == 30) {

            Log.i("MbftAudioPlayer", "WalkTechnique: " + sessionNumber + " " + duration);

            return new Audio(1, "na", "/common/technique");

        } else if (sessionNumber > 6 && sessionNumber < 13 && sessionNumber % 3 == 0 && duration == 30) {

            return new Audio(1,"na","/common/technique");

        } else if (sessionNumber > 12 && sessionNumber % 6 == 0 && duration == 30) {

            return new Audio(1,"na","/common/technique");

        }

        return null;

    }

    public static Audio getWalkExtraAudioCategories(int distance, int duration, int level, String gender) {

        // Levels below 6 get the gender-specific path every 180 distance units once duration
        // reaches 300; higher levels get the common motivational path every 360 units once
        // duration reaches 600. gender is inserted into the path as given.
        if (level < 6) {

            if (distance % 180 == 0 && duration >= 300) {

                return new Audio(1,"na", "/" + gender  + "/wtloss/weight_loss");

            }

        } else {

            if (distance % 360 == 0 && duration >= 600) {

                return new Audio(1,"na","/common/motivational");

            }

        }

        return null;

    }

}
