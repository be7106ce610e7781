/*
 * Moves user activity and challenge data between server JSON responses and the local SQLite tables
 * user_activity, user_activity_segment and challenge_activity. All profile queries run as raw SQL
 * through MobiefitDBWrapper.instance. The persist methods insert each JSON array element, linking
 * a segment row to its activity through the new row id, or falling back to an update for
 * challenges. The read methods build a weekly distance graph, best and total run figures, step
 * counts, paid program codes and a combined activity and challenge feed. The run queries share a
 * subquery that leaves out activities from the run_googlefit, run_googlefit_activity,
 * healthkit_steps and healthkit_activity programs and from the daily_steps level.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.android.mobiefit.sdk.dao.helpers.UserProfileDaoHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.model.UserProfileFeed;
import com.android.mobiefit.sdk.model.internal.ProfileGraph;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UserProfileDao {
    /**
     * Stores each element of the response's data array as one user_activity row plus one
     * user_activity_segment row. The segment is written only when SQLiteDatabase.insert did not
     * return -1, so it is only written with a real activity row id. The method returns an empty
     * string in every case.
     */
    public static String persistWearableData(JsonElement response) {
        JsonArray data = response.getAsJsonObject().getAsJsonArray("data");
        long rowId;
        for (JsonElement e : data) {
            Log.i("UserProfileDao:", e.toString());
            rowId = MobiefitDBWrapper.instance.getWritableDB().insert("user_activity", null,
                    UserProfileDaoHelper.getActivityCV(e.getAsJsonObject()));
            if (rowId != -1) {
                MobiefitDBWrapper.instance.getWritableDB().insert("user_activity_segment", null,
                        UserProfileDaoHelper.getSegmentCV(rowId, e.getAsJsonObject()));
            }
        }
        return "";
    }

    /**
     * Builds the daily distance series for the current Monday-to-Sunday week. Days from Monday up
     * to the last day with data are present, with gaps filled by 0. Days after the last active day
     * are not added, so the list can hold fewer than seven entries, and it is empty when nothing
     * was recorded.
     */
    public static ArrayList<ProfileGraph> getWeeklyRunDetails() {
        ArrayList<ProfileGraph> profileGraphList;
        Calendar cal;
        cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        // DAY_OF_WEEK 1 is Sunday. Stepping back a day keeps a Sunday inside the week that began
        // on the previous Monday. Setting the day to Sunday and adding one then lands on Monday:
        // two days back on a Wednesday, six days back on a Sunday.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            cal.add(Calendar.DATE, -1);
        }
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        cal.add(Calendar.DATE, 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sss'Z'", Locale.US);
        String mondaySunday = simpleDateFormat.format(cal.getTime());
        Calendar cal1;
        cal1 = Calendar.getInstance();
        cal1.setTime(cal.getTime());
        // The upper bound is the following Monday. Both bounds are exclusive and are compared with
        // the stored timestamps as strings.
        cal1.add(Calendar.DATE, 7);
        String nextMondaySunday = simpleDateFormat.format(cal1.getTime());
        // Sums segment distance per calendar day inside the week, without the excluded programs.
        // Rows come in ascending time order so that the gap filling below can advance one day at a
        // time.
        String queryString = "select sum(distance) as distance, strftime('%Y-%m-%d',timestamp) as day_timestamp from " +
                " user_activity_segment where timestamp > '" + mondaySunday + "' and timestamp < '" + nextMondaySunday + "' " +
                "and user_activity_id NOT IN (select _id from user_activity where program_shortcode = 'run_googlefit' OR " +
                "program_shortcode = 'run_googlefit_activity' OR program_shortcode = 'healthkit_steps' OR program_shortcode = 'healthkit_activity' OR level_shortcode = 'daily_steps') " +
                "group by day_timestamp order by timestamp asc";
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(queryString, new String[]{});
        profileGraphList = new ArrayList<>(7);
        if (cursor != null && cursor.getCount() != 0) {
            Log.e("Cursor Object ", DatabaseUtils.dumpCursorToString(cursor));

            cursor.moveToFirst();
            Float distance;
            String dayTimestamp;
            SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // The loop ends once moveToNext fails, because the cursor then sits past the last row
            // and isLast is false.
            do {
                distance = cursor.getFloat(cursor.getColumnIndex("distance"));
                dayTimestamp = cursor.getString(cursor.getColumnIndex("day_timestamp"));
                Date date = null;
                try {
                    date = timestampFormat.parse(dayTimestamp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = null;
                if (date != null) {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Days without any activity get a zero entry
                    while (cal.before(calendar)) {
                        ProfileGraph profileGraph = new ProfileGraph();
                        profileGraph.setValues(0f, timestampFormat.format(cal.getTime()));
                        profileGraphList.add(profileGraph);
                        cal.add(Calendar.DATE, 1);
                    }
                }
                // cal moves one day past each added row, so it names the next day the list
                // expects.
                if (dayTimestamp != null) {
                    ProfileGraph profileGraph = new ProfileGraph();
                    profileGraph.setValues((distance), dayTimestamp);
                    profileGraphList.add(profileGraph);
                    cal.add(Calendar.DATE, 1);
                }
            } while (cursor.moveToNext() || cursor.isLast());
        }
        cursor.close();
        return profileGraphList;
    }

    /**
     * Returns the distance of the longest segment and the duration from that same row, a pairing
     * SQLite gives for a bare column next to max(). The exclusions match getWeeklyRunDetails. An
     * aggregate without GROUP BY returns one row even over an empty table, so null comes back only
     * for a null or empty cursor.
     */
    public static HashMap<String, Float> getBestRunDetails() {
        String queryString =
                "select max(distance),duration from user_activity_segment where " +
                        "user_activity_id NOT IN (select _id from user_activity where program_shortcode = 'run_googlefit' OR " +
                        "program_shortcode = 'run_googlefit_activity' OR program_shortcode = 'healthkit_steps' OR program_shortcode = 'healthkit_activity' OR level_shortcode = 'daily_steps')";
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(queryString, new String[]{});
        if (cursor != null && cursor.getCount() != 0) {
            HashMap<String, Float> bestRunMap = new HashMap<>(4);
            cursor.moveToFirst();
            bestRunMap.put("distance", cursor.getFloat(0));
            bestRunMap.put("duration", cursor.getFloat(1));
            cursor.close();
            return bestRunMap;
        }
        return null;
    }

    /**
     * Totals over all remaining segments: sums of distance, calorie and duration, plus count,
     * which counts segment rows rather than distinct activities. All four are returned as floats
     * under those key names.
     */
    public static HashMap<String, Float> getTotalRunDetails() {
        String queryString = "select sum(distance), sum(calorie),sum(duration), count(user_activity_id) from user_activity_segment where user_activity_id NOT IN" +
                " (select _id from user_activity where program_shortcode = 'run_googlefit' OR " +
                "program_shortcode = 'run_googlefit_activity' OR program_shortcode = 'healthkit_steps' OR program_shortcode = 'healthkit_activity' OR level_shortcode = 'daily_steps')";
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(queryString, new String[]{});
        if (cursor != null && cursor.getCount() != 0) {
            HashMap<String, Float> runMap = new HashMap<>(4);
            cursor.moveToFirst();
            runMap.put("distance", cursor.getFloat(0));
            runMap.put("calorie", cursor.getFloat(1));
            runMap.put("duration", cursor.getFloat(2));
            runMap.put("count", cursor.getFloat(3));
            cursor.close();
            return runMap;
        }
        return null;
    }

    /**
     * Shortcodes of programs with user_paid = 1, with active ones first. Returns an empty list
     * when none match, and null only when there is no cursor.
     */
    public static List<String> getActiveProgramShortCodes() {
        String getProgramQuery = "select shortcode from " + "program" + "  where user_paid =?" + " order by " + "active" + " desc";
        List<String> programShortCodes = new ArrayList<>();
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getProgramQuery, new String[]{"1"});
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return programShortCodes;
            }
            cursor.moveToFirst();
            do {
                programShortCodes.add(cursor.getString(cursor.getColumnIndex("shortcode")));
            } while (cursor.moveToNext() || cursor.isLast());
            cursor.close();
            return programShortCodes;
        }
        return null;
    }

    /**
     * Returns one GoogleFitData per day for the daily_steps level or the run_googlefit and
     * healthkit_steps programs, over activities timestamped between six days ago and now. The
     * inner query first totals steps, distance and calories per activity and carries one segment
     * timestamp. The outer query adds those totals per calendar day of that timestamp. Start and
     * end both hold the day string.
     */
    public static ArrayList<GoogleFitData> getWeeklySteps() {
        ArrayList<GoogleFitData> googleFitDataList;
        Cursor cursor;
        String queryString =
                "SELECT SUM(steps) AS total_steps, SUM(distance) AS total_distance , SUM(calorie) AS total_calorie, strftime('%Y-%m-%d',timestamp) as date \n" +
                        "FROM (SELECT SUM(step_count) AS steps, SUM(distance) AS distance, SUM(calorie) AS calorie, timestamp FROM user_activity_segment WHERE user_activity_id IN \n" +
                        "(SELECT _id FROM user_activity \n" +
                        "WHERE  (timestamp BETWEEN datetime('now', '-6 days') AND datetime('now', 'localtime')) AND (level_shortcode = ? OR program_shortcode = ? OR program_shortcode = ?)) \n" +
                        "GROUP BY user_activity_id) \n" +
                        "GROUP BY date";
        cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(queryString, new String[]{"daily_steps", "run_googlefit", "healthkit_steps"});
        googleFitDataList = new ArrayList<>();
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                GoogleFitData googleFitData = new GoogleFitData();
                googleFitData.setSteps(cursor.getInt(0));
                googleFitData.setDistance(cursor.getFloat(1));
                googleFitData.setCalories(cursor.getFloat(2));
                googleFitData.setEnd(cursor.getString(3));
                googleFitData.setStart(cursor.getString(3));
                googleFitDataList.add(googleFitData);
            } while (cursor.moveToNext() || cursor.isLast());
        }
        if (cursor != null) {
            cursor.close();
        }
        return googleFitDataList;
    }

    /**
     * Total steps over the same activities as getWeeklySteps, but the window reaches back seven
     * days instead of six and there is no per-day split. Returns 0 when the cursor is null or
     * empty.
     */
    public static int getTotalWeeklySteps() {
        String getProgramQuery = "SELECT SUM(step_count) AS steps FROM user_activity_segment WHERE user_activity_id IN (SELECT _id FROM user_activity WHERE " +
                " (level_shortcode = ? OR program_shortcode = ? OR program_shortcode = ?) AND (timestamp BETWEEN datetime('now', '-7 days') AND datetime('now', 'localtime'))) ";
        int totalSteps;
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getProgramQuery, new String[]{"daily_steps", "run_googlefit", "healthkit_steps"});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            totalSteps = cursor.getInt(0);
            cursor.close();
            return totalSteps;
        }
        return 0;
    }

    /**
     * Latest user_activity timestamp stored for the mobiefit_wearables program, returned as the
     * stored string. When no such row exists, max() yields NULL.
     */
    public static String getMaxWearableActivityDate() {
        String MAX_TIMESTAMP_QUERY = "select max(timestamp) from " + "user_activity" + " where program_shortcode= ?";
        Cursor cursor;

        cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(MAX_TIMESTAMP_QUERY, new String[]{
                "mobiefit_wearables"});
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            String maxDate = cursor.getString(0);
            cursor.close();
            return maxDate;
        }
        return null;
    }

    /**
     * Upserts each element of the response's challenge array into challenge_activity. An insert
     * that SQLiteDatabase rejects with -1 is retried as an update of the row whose challenge_id
     * matches the element. The method returns an empty string in every case.
     */
    public static String persistChallengesData(JsonElement response) {
        long rowId;
        ContentValues contentValues;
        JsonArray data = response.getAsJsonObject().getAsJsonArray("challenge");
        for (JsonElement e : data) {
            contentValues = UserProfileDaoHelper.getChallengesDataCV(e.getAsJsonObject());
            rowId = MobiefitDBWrapper.instance.getWritableDB().insert("challenge_activity", null,
                    contentValues);
            if (rowId == -1)
                MobiefitDBWrapper.instance.getWritableDB().update("challenge_activity", contentValues, "challenge_id" + "=" + GSONUtility.getIntegerSafe(e.getAsJsonObject(), "challenge_id"), null);
        }
        return "";
    }

    /**
     * Builds the profile feed as one UNION of four selects sharing the same seventeen columns,
     * newest timestamp first. Done activities outside freerun are summed per activity and take
     * week and day labels from program_level. Done freerun activities are summed the same way,
     * without labels, and kept only when duration is at least 300. Challenges ending after time
     * become joined entries (is_Join_challenge 1) dated by user_join_timestamp, and those ending
     * before it become finished entries dated by challenge_end_timestamp. A challenge ending
     * exactly at time appears in neither, and UNION also drops identical rows.
     */
    public static List<UserProfileFeed> getProfileFeedList(String time) {
        String getActivityQuery = "select user_activity.program_shortcode as program_shortcode ," +
                "user_activity.level_shortcode as level_shortcode ," +
                "program_level.label_week as week ," +
                "program_level.label_day as day ," +
                "user_activity.fraud_activity as isFraud ," +
                "user_activity.level  as level ," +
                "user_activity.timestamp as timestamp ," +
                "user_activity.wearable_name as wearable_name ," +
                "sum (user_activity_segment.duration) as duration ," +
                "sum( user_activity_segment.distance) as distance ," +
                "sum( user_activity_segment.calorie) as calorie ," +
                "group_concat(user_activity_segment.gps ,  '') as gps ," +
                "0 as is_Join_challenge ," +
                "0 as rank ," +
                "null as challenge_name ," +
                "null as challenge_banner_url ," +
                "sum(user_activity_segment.reps) as reps " +
                " from user_activity " +
                " left outer join  user_activity_segment on user_activity._id=user_activity_segment." + "user_activity_id" +
                " left outer join program_level on program_level.level=user_activity.level and program_level.program_shortcode = " +
                "user_activity.program_shortcode where user_activity.done_status=? and " +
                "user_activity.program_shortcode<> ? " +
                "group by user_activity._id " +
                "UNION " +
                "select user_activity.program_shortcode as program_shortcode ," +
                "user_activity.level_shortcode as level_shortcode ," +
                "0 as week ," +
                "0 as day ," +
                "user_activity.fraud_activity as isFraud ," +
                "user_activity.level  as level ," +
                "user_activity.timestamp as timestamp ," +
                "user_activity.wearable_name as wearable_name ," +
                "sum (user_activity_segment.duration) as duration ," +
                "sum( user_activity_segment.distance) as distance ," +
                "sum( user_activity_segment.calorie) as calorie ," +
                "group_concat(user_activity_segment.gps ,  '') as gps ," +
                "0 as is_Join_challenge ," +
                "0 as rank ," +
                "null as challenge_name ," +
                "null as challenge_banner_url ," +
                "sum(user_activity_segment.reps) as reps " +
                " from user_activity " +
                " left outer join  user_activity_segment on user_activity." + "_id" + "=" + "user_activity_segment." + "user_activity_id" +
                " where user_activity.done_status=? and program_shortcode ==? and duration>=? group by user_activity._id" +
                " UNION " +
                "select null as  program_shortcode ," +
                "null as  level_shortcode ," +
                "0 as week ," +
                "0 as day ," +
                "0 as isFraud ," +
                "0  as level ," +
                "user_join_timestamp as timestamp ," +
                "null as wearable_name ," +
                "duration as duration ," +
                "distance as distance ," +
                "calorie as calorie ," +
                "null as gps ," +
                "1 as is_Join_challenge ," +
                "user_rank as rank ," +
                "challenge_name as challenge_name ," +
                "challenge_banner_url as challenge_banner_url ," +
                "reps as reps " +
                " from " + "challenge_activity" +
                "  where challenge_end_timestamp > ?" +
                " UNION " +
                "select null as  program_shortcode ," +
                "null as  level_shortcode ," +
                "0 as week ," +
                "0 as day ," +
                "0 as isFraud ," +
                "0  as level ," +
                "challenge_end_timestamp as timestamp ," +
                "null as wearable_name ," +
                "duration as duration ," +
                "distance as distance ," +
                "calorie as calorie ," +
                "null as gps ," +
                "0 as is_Join_challenge ," +
                "user_rank as rank ," +
                "challenge_name as challenge_name ," +
                "challenge_banner_url as challenge_banner_url ," +
                "reps as reps " +
                " from " + "challenge_activity" +
                "  where challenge_end_timestamp < ?" +
                " order by timestamp DESC";

        // Arguments bind in placeholder order. The first select gets done_status 1 and the
        // excluded freerun code. The second gets done_status 1, freerun and the 300 bound. Each
        // challenge select then gets time.
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getActivityQuery, new String[]{String.valueOf(1),
                "freerun", String.valueOf(1),
                "freerun", String.valueOf(300), time, time
        });
        // Rows are copied into ContentValues before UserProfileDaoHelper maps them to feed items.
        List<ContentValues> contentValuesList = SelectHelper.getContentValueList(cursor);
        return UserProfileDaoHelper.getProfileFeedList(contentValuesList);
    }
}
