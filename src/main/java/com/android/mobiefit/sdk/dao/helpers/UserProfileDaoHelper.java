/*
 * Converts user-profile JSON from the server, covering wearable activities, their sub-activities
 * and challenges, into ContentValues rows and turns stored feed rows back into UserProfileFeed
 * objects. An activity row is built first, and the id of the inserted row is then passed to
 * getSegmentCV for each sub-activity. Challenges have one builder for a new row and one for
 * updating an existing row.
 */
package com.android.mobiefit.sdk.dao.helpers;

import android.content.ContentValues;

import com.android.mobiefit.sdk.model.UserProfileFeed;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDaoHelper {

    /**
     * Wearable activities are filed under the fixed program shortcode mobiefit_wearables and
     * arrive already marked synced and done. The JSON activity_type becomes level_shortcode, and
     * source becomes wearable_name.
     */
    public static ContentValues getActivityCV(JsonObject activity) {
        ContentValues values = new ContentValues();
        values.put("program_shortcode", "mobiefit_wearables");
        values.put("level_shortcode", GSONUtility.getStringSafe(activity, "activity_type"));
        values.put("synced", 1);
        values.put("done_status", 1);
        values.put("timestamp", GSONUtility.getStringSafe(activity, "start_time"));
        values.put("end_timestamp", GSONUtility.getStringSafe(activity, "end_time"));
        values.put("wearable_name", GSONUtility.getStringSafe(activity, "source"));

        return values;
    }

    /**
     * Each sub-activity is tied to its parent through activity_id; active_time becomes duration,
     * steps becomes step_count and active_calories becomes calorie, with distance and calorie kept
     * as doubles.
     */
    public static ContentValues getSegmentCV(long activity_id, JsonObject sub_activity) {

        ContentValues values = new ContentValues();
        values.put("user_activity_id", activity_id);
        values.put("segment_type", GSONUtility.getStringSafe(sub_activity, "activity_type"));
        values.put("duration", GSONUtility.getIntegerSafe(sub_activity, "active_time"));
        values.put("distance", GSONUtility.getDoubleSafe(sub_activity, "distance"));
        values.put("step_count", GSONUtility.getIntegerSafe(sub_activity, "steps"));
        values.put("calorie", GSONUtility.getDoubleSafe(sub_activity, "active_calories"));
        values.put("timestamp", GSONUtility.getStringSafe(sub_activity, "start_time"));
        return values;
    }

    /**
     * Builds a new challenge row including challenge_id; challenge_end_date is stored as
     * challenge_end_timestamp and challenge_banner_image_url as challenge_banner_url.
     */
    public static ContentValues getChallengesDataCV(JsonObject challenge) {
        ContentValues values = new ContentValues();
        values.put("challenge_id", GSONUtility.getIntegerSafe(challenge, "challenge_id"));
        values.put("challenge_name", GSONUtility.getStringSafe(challenge, "challenge_name"));
        values.put("challenge_type", GSONUtility.getStringSafe(challenge, "challenge_type"));
        values.put("user_join_timestamp", GSONUtility.getStringSafe(challenge, "user_join_timestamp"));
        values.put("challenge_end_timestamp", GSONUtility.getStringSafe(challenge, "challenge_end_date"));
        values.put("user_rank", GSONUtility.getIntegerSafe(challenge, "user_rank"));
        values.put("duration", GSONUtility.getIntegerSafe(challenge, "duration"));
        values.put("distance", GSONUtility.getDoubleSafe(challenge, "distance"));
        values.put("reps", GSONUtility.getIntegerSafe(challenge, "reps"));
        values.put("consistency", GSONUtility.getIntegerSafe(challenge, "consistency"));
        values.put("step_count", GSONUtility.getIntegerSafe(challenge, "step_count"));
        values.put("calorie", GSONUtility.getDoubleSafe(challenge, "calorie"));
        values.put("challenge_banner_url", GSONUtility.getStringSafe(challenge, "challenge_banner_image_url"));

        return values;
    }

    /**
     * Same progress columns as getChallengesDataCV but without challenge_id or the banner URL, so
     * an update keyed by the caller's where clause leaves those columns untouched.
     */
    public static ContentValues getUpdateChallengesDataCV(final JsonObject object){
        ContentValues values = new ContentValues();
        values.put("challenge_name", GSONUtility.getStringSafe(object, "challenge_name"));
        values.put("challenge_type", GSONUtility.getStringSafe(object, "challenge_type"));
        values.put("user_join_timestamp", GSONUtility.getStringSafe(object, "user_join_timestamp"));
        values.put("challenge_end_timestamp", GSONUtility.getStringSafe(object, "challenge_end_date"));
        values.put("user_rank", GSONUtility.getIntegerSafe(object, "user_rank"));
        values.put("duration", GSONUtility.getIntegerSafe(object, "duration"));
        values.put("distance", GSONUtility.getDoubleSafe(object, "distance"));
        values.put("reps", GSONUtility.getIntegerSafe(object, "reps"));
        values.put("consistency", GSONUtility.getIntegerSafe(object, "consistency"));
        values.put("step_count", GSONUtility.getIntegerSafe(object, "step_count"));
        values.put("calorie", GSONUtility.getDoubleSafe(object, "calorie"));
        return values;
    }

    /**
     * Wraps each stored row in a UserProfileFeed, keeping order; an empty list gives an empty
     * result.
     */
    public static List<UserProfileFeed> getProfileFeedList(final List<ContentValues> theList){
        List<UserProfileFeed> objectList = new ArrayList<>();
        for(ContentValues c : theList) objectList.add(new UserProfileFeed(c));
        return objectList;
    }
}
