/*
 * Stores workout history received as JSON in the local SQLite tables and offers a few lookup
 * helpers. insertUserData walks each activity object and writes one user_activity row through
 * insertActivity. It then writes that activity's segments as user_activity_segment rows linked by
 * the returned row id. Finally it copies the activity's status into the matching program_level
 * row. Levels and program ids come from querying the program table by shortcode, giving 0 when no
 * row matches; the static db field is read from MobiefitDBWrapper.instance when the class loads,
 * so that wrapper must exist first.
 */
package com.android.mobiefit.sdk.dao.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.android.mobiefit.sdk.utils.DateTimeUtility.addMilliSecond;
import static com.android.mobiefit.sdk.utils.DateTimeUtility.getUTCString;
import static com.android.mobiefit.sdk.utils.DateTimeUtility.stringToDateSafe;
import static com.android.mobiefit.sdk.utils.GSONUtility.getBooleanSafe;
import static com.android.mobiefit.sdk.utils.GSONUtility.getFloatSafe;
import static com.android.mobiefit.sdk.utils.GSONUtility.getIntegerSafe;
import static com.android.mobiefit.sdk.utils.GSONUtility.getJsonArraySafe;
import static com.android.mobiefit.sdk.utils.GSONUtility.getStringSafe;

public class DataSyncDaoHelper {

    private static SQLiteDatabase db = MobiefitDBWrapper.instance.getWritableDB();

    /**
     * Returns the last element of activities whose program_shortcode is "Symmetrical", or null if
     * none matches; an empty array inserts nothing and returns null. Each activity's 1-based
     * position is passed to storeSegments to spread its segment timestamps.
     */
    public static JsonElement insertUserData(JsonArray activities) {

        JsonElement workoutActivity = null;
        int i = 1;
        for (JsonElement activity : activities) {
            JsonObject mProgramActivity = activity.getAsJsonObject();
            String appShortCode = MobiefitSDKContract.instance().appShortcode;
            String programShortCode = getStringSafe(mProgramActivity, "program_shortcode");

            System.out.println("one level:" + mProgramActivity.toString());
            System.out.println("programShortCode::" + programShortCode);
            String trainerShortCode = getStringSafe(mProgramActivity, "trainer_shortcode");
            String languageShortCode = getStringSafe(mProgramActivity, "language_shortcode");
            // The boolean goes into user_activity, while the raw status string is what
            // program_level receives below.
            boolean isDone = getDoneStatus(getStringSafe(mProgramActivity, "status"));
            String timestamp = getStringSafe(mProgramActivity, "activity_date");
            String gps = getJsonArraySafe(mProgramActivity, "gps").toString();
            int week = getIntegerSafe(mProgramActivity, "week");
            int dayOfWeek = getIntegerSafe(mProgramActivity, "day");
            // Activities taken from this JSON are written with synced set to true, and the level
            // comes from getLevel.
            Long activityId = insertActivity(appShortCode, programShortCode, trainerShortCode, languageShortCode, isDone, timestamp, getLevel(mProgramActivity), gps,
                    getStringSafe(mProgramActivity, "session_rating"), getStringSafe(mProgramActivity, "session_notes"), true, getBooleanSafe(mProgramActivity, "fraud"));
            JsonArray segments = getJsonArraySafe(mProgramActivity, "segments");

            storeSegments(segments, i++, activityId);

            // update in the program_level table
            upDateProgramLevelTable(programShortCode, week, dayOfWeek, getStringSafe(mProgramActivity, "status"));
            if ("Symmetrical".equals(programShortCode)) {
                workoutActivity = activity;
            }
        }
        return workoutActivity;
    }

    /**
     * Maps week and day to a running day number: with 3 days per week, week 2 day 1 gives 3*2-3+1
     * = 4. If week or day is 0, the activity field is used instead. An unknown program gives 0
     * days per week, so the result is just the day.
     */
    private static int getLevel(JsonObject mProgramActivity) {
        int week = getIntegerSafe(mProgramActivity, "week");
        int dayOfWeek = getIntegerSafe(mProgramActivity, "day");
        int daysPerWeek = fetchProgramMeta(getStringSafe(mProgramActivity, "program_shortcode"));
        if (week == 0 || dayOfWeek == 0) {
            return getIntegerSafe(mProgramActivity, "activity");
        }

        return (daysPerWeek * week) - daysPerWeek + dayOfWeek;
    }

    /**
     * Reads days_per_week from the first program row with this shortcode, or 0 if there is none;
     * the finally block closes the cursor on both return paths.
     */
    public static int fetchProgramMeta(String shortCode) {
        String selectTableProgram = "select * from program where shortcode = ?";
        String[] whereArgs = {shortCode};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectTableProgram, whereArgs);

        try {
            if (cursor.moveToNext())
                return cursor.getInt(cursor.getColumnIndex("days_per_week"));
            else
                return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sets user_status on the program_level row matching program, week and day. An unknown
     * shortcode puts program id 0 in the filter.
     */
    private static void upDateProgramLevelTable(String programShortCode, int week, int dayOfWeek, String status) {

        ContentValues values = new ContentValues();
        values.put("user_status", status);
        int program_id = getCurrentProgramId(programShortCode);
        MobiefitDBWrapper.instance.getWritableDB().update("program_level", values, "program_id = ? AND label_week = ? AND label_day  = ?",
                new String[] { String.valueOf(program_id), String.valueOf(week), String.valueOf(dayOfWeek) });

    }

    /**
     * Same update as the week and day overload, but the row is matched by level.
     */
    public static void upDateProgramLevelTable(String programShortCode, int level, String status) {

        ContentValues values = new ContentValues();
        values.put("user_status", status);
        int program_id = getCurrentProgramId(programShortCode);
        MobiefitDBWrapper.instance.getWritableDB().update("program_level", values, "program_id = ? AND level = ? ", new String[] { String.valueOf(program_id), String.valueOf(level) });

    }

    /**
     * Returns column 0 of the matching program row, read as the program id, or 0 when no row
     * matches.
     */
    private static int getCurrentProgramId(String short_code) {
        String selectQuery = "select * from program where shortcode = ? ";
        String[] args = { short_code };
        System.out.println(selectQuery);
        Cursor c = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectQuery, args);
        int id = getValueFromCursor(c);
        c.close();
        return id;

    }

    /**
     * Keeps the column 0 value of the last row the cursor yields; an empty cursor gives 0. The
     * caller closes the cursor.
     */
    private static int getValueFromCursor(Cursor c) {

        int id = 0;
        if (c.moveToFirst()) {
            do {
                id = c.getInt(0);
            } while (c.moveToNext());
        }
        return id;
    }

    /**
     * equalsIgnoreCase returns false for null, so a missing status counts as not done, and "DONE"
     * counts as done.
     */
    private static boolean getDoneStatus(String status) {
        if ("done".equalsIgnoreCase(status))
            return true;
        else
            return false;
    }

    /**
     * Writes one user_activity row with the booleans stored through ContentValues. Returns the new
     * row id, or -1 if SQLite reports an error; insertUserData passes that value to storeSegments
     * unchanged.
     */
    private static long insertActivity(String appShortCode, String programShortCode, String trainerShortCode, String languageShortCode, boolean is_done
            , String timeStamp, int level, String gps, String sessionRating, String sessionNotes, boolean synced, boolean fraudActivity) {

        ContentValues c = new ContentValues();
        c.put("app_shortcode", appShortCode);
        c.put("program_shortcode", programShortCode);
        c.put("trainer_shortcode", trainerShortCode);
        c.put("language_shortcode", languageShortCode);
        c.put("done_status", is_done);
        c.put("level", level);
        c.put("gps", gps);
        c.put("session_rating", sessionRating);
        c.put("session_notes", sessionNotes);
        c.put("synced", synced);
        c.put("fraud_activity", fraudActivity);
        c.put("timestamp", timeStamp);
        return MobiefitDBWrapper.instance.getWritableDB().insert("user_activity", null, c);
    }

    /**
     * Writes every segment of one activity, giving each a timestamp shifted from its own date; an
     * empty array writes nothing.
     */
    private static void storeSegments(JsonArray segments, int activityNo, long activityId) {
        if (segments.size() == 0)
            return;
        int t = 0;
        int duration;
        String type;
        float distance;
        int reps;
        int steps;
        float cal;
        String gps;
        boolean is_done;
        String timeStamp = null;
        int segmentOrder;
        String category;
        Date lastDate = null;

        Log.i(DataSyncDaoHelper.class.getSimpleName(), String.valueOf(activityNo));

        // each segment gets a distinct millisecond offset so timestamps stay unique
        t = activityNo * 1000;
        for (JsonElement segment : segments) {
            JsonObject mSegment = segment.getAsJsonObject();
            duration = getIntegerSafe(mSegment, "duration");
            type = getStringSafe(mSegment, "type");
            distance = getFloatSafe(mSegment, "distance");
            reps = getIntegerSafe(mSegment, "reps");
            steps = getIntegerSafe(mSegment, "total_steps");
            cal = getFloatSafe(mSegment, "calories");
            gps = "[]";
            // If reading gps throws IllegalStateException, the trace is printed and gps stays
            // "[]", as it does for an empty array.
            if (mSegment.has("gps"))
                try {
                    if (getJsonArraySafe(mSegment, "gps").size() != 0)
                        gps = getJsonArraySafe(mSegment, "gps").toString();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }

            is_done = getDoneStatus(getStringSafe(mSegment, "status"));
            timeStamp = getStringSafe(mSegment, "date");
            category = getStringSafe(mSegment, "body_type");
            segmentOrder = getIntegerSafe(mSegment, "segment_id");
            Date date = stringToDateSafe(timeStamp);
            // A missing or unparseable date falls back to the previous segment's parsed date, or
            // to the current time for the first segment.
            if (date == null) {
                if (lastDate == null)
                    date = new Date();
                else
                    date = new Date(lastDate.getTime());
            }
            // lastDate keeps the date before the offset is added, so a fallback copies a date
            // without earlier offsets on it.
            lastDate = new Date(date.getTime());
            date = addMilliSecond(date, t++);
            // The stored timestamp is the shifted date as a UTC string, replacing the text read
            // from the segment.
            timeStamp = getUTCString(date);
            Log.i("Timestamp :: ", t + " ---> " + timeStamp);
            insertSegment(activityId, timeStamp, is_done, gps, cal, steps, reps, distance, type, duration, category, segmentOrder);
        }
    }

    /**
     * Returns column 0 of the row with the highest _id in user_activity, or 1 if the table is
     * empty.
     */
    private static int getLastActivityId() {
        String countQuery = "SELECT  * FROM user_activity WHERE _id = (SELECT MAX(_id)  FROM user_activity )";
        Cursor cursor = MobiefitDBWrapper.instance.getWritableDB().rawQuery(countQuery, null);

        int id = 1;
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return id;
    }

    /**
     * Writes one user_activity_segment row tied to its parent through user_activity_id.
     */
    private static void insertSegment(long activityId, String timeStamp, boolean is_done, String gps, float cal,
                                      int steps, int reps, float distance, String type, int duration, String category, int segmentOrder) {
        ContentValues c = new ContentValues();
        c.put("user_activity_id", activityId);

        c.put("segment_type", type);
        c.put("segment_category", category);
        c.put("duration", duration);
        c.put("distance", distance);
        c.put("reps", reps);
        c.put("step_count", steps);
        c.put("calorie", cal);
        c.put("gps", gps);
        c.put("done_status", is_done);
        c.put("timestamp", timeStamp);
        c.put("segment_order", segmentOrder);

        MobiefitDBWrapper.instance.getWritableDB().insert("user_activity_segment", null, c);
    }

    /**
     * Copies each row into its own ContentValues in cursor order, then closes the cursor; an empty
     * cursor gives an empty list.
     */
    public static List<ContentValues> getListFromCursor(Cursor mCursor) {

        List<ContentValues> list = new ArrayList<ContentValues>();
        ContentValues cv;
        if (mCursor.moveToFirst()) {
            do {
                cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(mCursor, cv);
                list.add(cv);
            } while (mCursor.moveToNext());

        }
        mCursor.close();
        return list;
    }
}
