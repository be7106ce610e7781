/*
 * Reads and writes the user's workout progress in the SDK's SQLite store, joining program
 * definitions (program, program_level, program_level_segment, program_schedule, segment_type) with
 * what the user did (user_activity rows and their user_activity_segment rows). Every method is
 * static and reaches the database through the shared MobiefitDBWrapper.instance, mostly with
 * parameterized rawQuery calls whose cursors are turned into ContentValues, model objects or
 * counts by SelectHelper and the DAO helper classes. Progress figures come from counting or
 * summing user_activity rows filtered by program shortcode and done_status 1. The Google Fit
 * import writes an activity row first and uses its new row id to link a segment row, and it checks
 * the latest stored completed activity so that records already imported are skipped.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.dao.helpers.ProgramDAOHelper;
import com.android.mobiefit.sdk.dao.helpers.UserProgramDAOHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.model.ProgramSegmentModel;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.model.internal.UserSegment;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Mobiefit SDK - User Program
 * Database operations on user activity and program tables
 */

public class UserProgramDAO {

    /**
     * Tiers reported by getUserPaidStatus; every list it returns holds exactly two of these
     * values, one per position.
     */
    public enum UserPaidStatus {
        FULL_PAID,
        PARTIAL_PAID,
        NOT_PAID
    }

    /**
     * Returns each program_level row whose program_id column equals the given argument, one
     * ContentValues per row, and an empty list rather than null when nothing matches.
     */
    public static List<ContentValues> getAllUserLevels(String programShortCode) {

        String selectQuery = "select * from program_level where program_id = ?";

        String[] selectionArgs = new String[]{programShortCode};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectQuery, selectionArgs);

        // The null check covers a cursor that was never created; a zero count also takes the
        // empty-list branch, so callers always get a list.
        if (cursor != null && cursor.getCount() != 0) {
            return UserProgramDAOHelper.getListFromCursor(cursor);
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * Lists the segment rows of one program level by its numeric row id; the id is turned into a
     * string because rawQuery binds only string arguments.
     */
    public static List<ContentValues> getLevelSegments(int programLevelId) {
        String selectQuery = "select * from program_level_segment where program_level_id = ?";

        // Converts the int id to its decimal text so the single placeholder in the query can bind
        // it.
        String[] selectionArgs = new String[]{String.valueOf(programLevelId)};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectQuery, selectionArgs);

        if (cursor != null && cursor.getCount() != 0) {
            return UserProgramDAOHelper.getListFromCursor(cursor);
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Helper function to fetch a hashmap of values of total levels and user completed levels and progress.
     *
     * @param programShortcode
     * @return
     */
    public static HashMap<String, Integer> getUserLevelDetails(String programShortcode) {
        // The total leaves out levels tagged REST_DAY or STRENGTH_TRAINING, so the percentage is
        // measured only against the levels that query counts.
        int totalLevels = getTotalLevelsOfProgram(programShortcode);
        int completedLevels;
        // Shortcodes containing "TRAINER" take the custom path, which also counts scheduled rest
        // levels whose date has passed; any other shortcode counts only levels with a completed
        // activity.
        if (programShortcode.contains("TRAINER")) {
            // if its a custom program.
            completedLevels = getCompletedLevelsOfCustomProgram(programShortcode);
        } else {
            // other Freerun programs
            completedLevels = getCompletedLevelsOfProgram(programShortcode);
        }
        // Worked example: 10 completed out of 50 total gives 10 / 50 * 100 = 20.0.
        float completedPercentage = getCompletedPercent(totalLevels, completedLevels);

        HashMap<String, Integer> levelDetail = new HashMap<>();

        levelDetail.put("program_total_levels", totalLevels);
        levelDetail.put("user_completed_levels", completedLevels);
        // The float is rounded to the nearest whole number before boxing, e.g. 33.33 becomes 33
        // and 66.67 becomes 67; callers read the three values back by these exact key strings.
        levelDetail.put("user_completed_percentage", Math.round(completedPercentage));

        return levelDetail;

    }

    /**
     * Helper function to fetch the user completed levels of a program
     *
     * @param programShortcode
     * @return
     */
    private static int getCompletedLevelsOfProgram(String programShortcode) {
        // Grouping by level folds repeated completions of the same level into one row, so the row
        // count is the number of distinct completed levels; level 3 done twice plus level 4 once
        // gives 2.
        String getUserCompletedLevels = "select * from user_activity where program_shortcode = ? and done_status = ? group by level";

        // done_status is bound as the text "1", matching only activities recorded as completed.
        String[] userCompletedLevelParams = new String[]{programShortcode, String.valueOf(1)};


        Cursor userCompletedCursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getUserCompletedLevels, userCompletedLevelParams);

        int userCompletedLevels = 0;
        // The count is read before closing, and the cursor is closed on this path and on the
        // fall-through path below, so no cursor stays open.
        if (userCompletedCursor != null && userCompletedCursor.getCount() != 0) {
            userCompletedLevels = userCompletedCursor.getCount();
            userCompletedCursor.close();
            return userCompletedLevels;
        }

        // Reached when the cursor is null or has no rows; either way the result is 0.
        if (userCompletedCursor != null) {
            userCompletedCursor.close();
        }
        return 0;
    }

    /**
     * Helper funtion to fetch completed levels for a program.
     *
     * @param programShortcode
     * @return
     */
    private static int getCompletedLevelsOfCustomProgram(String programShortcode) {
        // UNION returns distinct levels across both selects, so a level that is both completed and
        // a past rest level counts once; Date('now') is SQLite's current UTC date as text and the
        // strict less-than leaves out levels scheduled for today.
        String getUserCompletedLevels = "select level from user_activity where program_shortcode = ? and done_status = ? group by level UNION select level from program_level where program_shortcode = ? AND level_schedule_date < Date('now') AND shortcode = ?";

        // The four placeholders bind in order: shortcode and done flag for the first select, then
        // shortcode and the rest-level tag for the second.
        String[] userCompletedLevelParams = new String[]{programShortcode, String.valueOf(1), programShortcode, "RESTDAY"};


        Cursor userCompletedCursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getUserCompletedLevels, userCompletedLevelParams);

        int userCompletedLevels = 0;
        // The UNION's row count is the number of distinct levels; the cursor is closed before
        // returning it.
        if (userCompletedCursor != null && userCompletedCursor.getCount() != 0) {
            userCompletedLevels = userCompletedCursor.getCount();
            userCompletedCursor.close();
            return userCompletedLevels;
        }

        if (userCompletedCursor != null) {
            userCompletedCursor.close();
        }
        return 0;
    }

    /**
     * Helper function to fetch total levels of a program.
     * sent the shortcodes of train_type to filter records for more than one
     * train_type eg: REST_DAY, STRENGTH_TRAINING
     */

    private static int getTotalLevelsOfProgram(String programShortcode) {
        // Each program_level row of the program counts once unless its shortcode is one of the two
        // excluded tags; rows whose shortcode is NULL also drop out, because a comparison with
        // NULL is never true in SQL.
        String getProgramTotalLevels = "select * from program_level where program_shortcode = ? and shortcode <> ? and shortcode <> ?";
        String[] params = new String[]{programShortcode, "REST_DAY", "STRENGTH_TRAINING"};
        Cursor totalLevelsCursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getProgramTotalLevels, params);

        int totalLevels = 0;
        // The result is the cursor's row count rather than a SQL count, and the cursor is closed
        // on both return paths.
        if (totalLevelsCursor != null && totalLevelsCursor.getCount() != 0) {
            totalLevels = totalLevelsCursor.getCount();
            totalLevelsCursor.close();
            return totalLevels;
        }

        if (totalLevelsCursor != null) {
            totalLevelsCursor.close();
        }
        return 0;
    }

    /**
     * Reads the user table rows for the app shortcode configured in the SDK contract, not rows of
     * the program table.
     */
    public static List<ContentValues> getActivePrograms() {
        String selectQuery = "select * from user where app_shortcode = ?";
        String[] selectionArgs = {MobiefitSDKContract.instance().appShortcode};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectQuery, selectionArgs);

        // Same empty-list rule as the other list queries: a null or empty cursor gives a new empty
        // list.
        if (cursor != null && cursor.getCount() != 0) {
            return UserProgramDAOHelper.getListFromCursor(cursor);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Resolves the recommended program for the given level, then the recommended level inside it,
     * then loads that level's segments and stores them on the returned object.
     */
    public static ProgramLevel getRecommendedLevel(int level) {
        Program program = UserProgramDAOHelper.getRecommendedProgram(level);
        ProgramLevel programLevel = UserProgramDAOHelper.getRecommendedProgramLevel(program);
        List<ProgramSegment> segments = ProgramDAO.getSegmentsInLevel(programLevel);
        programLevel.segments = segments;
        return programLevel;
    }

    /**
     * Same two lookups as getRecommendedLevel but without loading segments, so the segments field
     * is left as the helper set it.
     */
    public static ProgramLevel getRecommendedLevelWithoutSegments(int level) {
        Program program = UserProgramDAOHelper.getRecommendedProgram(level);
        ProgramLevel programLevel = UserProgramDAOHelper.getRecommendedProgramLevel(program);
        return programLevel;
    }

    /**
     * Uses the same program lookup but the helper's custom-level chooser instead of the standard
     * one; segments are not loaded.
     */
    public static ProgramLevel getRecommendedCustomLevelWithoutSegments(int level) {
        Program program = UserProgramDAOHelper.getRecommendedProgram(level);
        ProgramLevel programLevel = UserProgramDAOHelper.getRecommendedCustomProgramLevel(program);
        return programLevel;
    }

    /**
     * Loads one level of a program object and fills its segments list before returning it.
     */
    public static ProgramLevel getLevel(Program program, int level) {
        ProgramLevel programLevel = UserProgramDAOHelper.getProgramLevel(program, level);
        List<ProgramSegment> segments = ProgramDAO.getSegmentsInLevel(programLevel);
        programLevel.segments = segments;
        return programLevel;
    }

    /**
     * Same as the Program overload but looks the level up by program shortcode.
     */
    public static ProgramLevel getLevel(String programShortCode, int level) {
        ProgramLevel programLevel = UserProgramDAOHelper.getProgramLevel(programShortCode, level);
        List<ProgramSegment> segments = ProgramDAO.getSegmentsInLevel(programLevel);
        programLevel.segments = segments;
        return programLevel;
    }

    /**
     * Returns the helper's getWorkoutDays result for this program id and week day unchanged.
     */
    public static boolean isTodayRestDay(Program program, int weekDay) {
        return UserProgramDAOHelper.getWorkoutDays(program.id, weekDay);
    }

    /**
     * Update
     *
     * @param programShortCode
     * @param level
     * @param progress
     */
    public static void updateLevelStatus(String programShortCode, int level, long progress) {
        // Pure pass-through; the status write itself happens in UserProgramDAOHelper.
        UserProgramDAOHelper.updateProgramLevelStatus(programShortCode, level, progress);
    }

    /**
     * Helper function to fetch total count of completed activities.
     *
     * @param programShortCode
     * @return
     */
    public static int getCompletedSessionCount(String programShortCode) {
        // Counts every completed activity row, not distinct levels, so repeating a level adds to
        // the total; level 1 done twice gives 2 here but 1 in getCompletedLevelsOfProgram.
        String getActivityCount = "select * from user_activity where program_shortcode= ? and done_status =?";
        String[] params = new String[]{programShortCode, "1"};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB()
                .rawQuery(getActivityCount, params);

        int completedSession = 0;
        // Row count read before closing; both paths close the cursor.
        if (cursor != null && cursor.getCount() != 0) {
            completedSession = cursor.getCount();
            cursor.close();
            return completedSession;
        }

        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Helper function to get distance covered by user
     *
     * @param
     * @return
     */
    public static float getDistanceCovered(String programShortCode) {
        // Sums segment distance over every activity of the program, completed or not, since the
        // subquery has no done_status filter.
        String distanceQuery =
                "select sum(distance) from user_activity_segment where user_activity_id in (select _id from user_activity where program_shortcode = ?)";
        float distance = 0;
        String[] params = new String[]{programShortCode};

        Cursor cursor = MobiefitDBWrapper.instance
                .getReadableDB().rawQuery(distanceQuery, params);

        // An aggregate without GROUP BY always yields one row, so this branch is taken even when
        // no segment matches; the sum is then NULL, which Android's cursor reads as 0.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            distance = cursor.getFloat(0);
            cursor.close();
            return distance;
        }

        return 0;
    }

    /**
     * Helper function to get time spent by user.
     *
     * @param
     * @return
     */
    public static float getTimeSpent(String programShortCode) {
        // Same shape as getDistanceCovered, summing segment duration over every activity of the
        // program in whatever unit duration is stored.
        String timeSpentQuery =
                "select sum(duration) from user_activity_segment where user_activity_id in (select _id from user_activity where program_shortcode = ?)";
        float duration = 0;

        String[] params = new String[]{programShortCode};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(timeSpentQuery, params);

        // One aggregate row is always present; a NULL sum reads back as 0.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            duration = cursor.getFloat(0);
            cursor.close();
            return duration;
        }

        return 0;
    }

    /**
     * Helper function to calculate level, day and date of levels completed by user
     *
     * @param
     * @return
     */
    public static List<ProgramSegmentModel> getUserTotalLevels(String programShortCode) {

        // Inner joins drop activities without segments and activities whose level has no
        // program_level row; grouping by activity id gives one row per activity with distance,
        // duration and calorie summed over its segments, oldest first, with label_week and
        // label_day taken from the matched level.
        String userTotalLevelQuery =
                "select user_activity._id,user_activity.level,user_activity.timestamp,user_activity.program_shortcode,label_week,label_day,sum(distance) as distance,sum(duration) as duration,sum(calorie) as calorie, user_activity.done_status " +
                        "from user_activity " +
                        "inner join  user_activity_segment ON user_activity_segment.user_activity_id=user_activity._id " +
                        "inner join program_level ON user_activity.level=program_level.level and  " +
                        "user_activity.program_shortcode=program_level.program_shortcode " +
                        "where user_activity.program_shortcode=? group by user_activity._id order by user_activity.timestamp asc";
        String[] params = new String[]{programShortCode};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(userTotalLevelQuery, params);

        // The helper builds the model list from the open cursor.
        if (cursor != null && cursor.getCount() != 0) {
            return UserProgramDAOHelper.getUserTotalLevelsFromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        // Returns null, not an empty list, when no activity matches, so callers must check for
        // null.
        return null;
    }

    /**
     * Helper function to fetch completed percentage of a program.
     * Formula:
     * completedLevels / totalLevels * 100
     * 10 / 50 * 100
     *
     * @param totalLevels
     * @param completedLevels
     * @return
     */
    private static float getCompletedPercent(int totalLevels, int completedLevels) {
        // The cast makes this float division: with ints 10 / 50 would be 0, while 10f / 50 is 0.2,
        // and times 100 gives 20.0.
        return ((float) completedLevels / totalLevels) * 100;
    }

    /**
     * Builds one ProgramLevel per level of the program, each carrying the columns of the user
     * activity row chosen for it by the query.
     */
    public static List<ProgramLevel> getAllLevelsWithStatus(Program program) {
        List<ProgramLevel> programLevels = new ArrayList<>();

        String sqlQuery = "";

        sqlQuery += "select * from (";
        // The left outer join keeps levels that have no user activity, with the activity columns
        // NULL; the inner ordering sorts by level, then done_status ascending, then newest
        // timestamp first.
        sqlQuery += "select * from program_level " +
                "left outer join user_activity ON " +
                "user_activity.level = program_level.level and " +
                "user_activity.program_shortcode = program_level.program_shortcode " +
                "where program_level.program_id = ? " +
                "order by program_level.level asc, user_activity.done_status asc, user_activity.timestamp desc";
        sqlQuery += ")";
        // Grouping the derived table by level yields one row per level, and the result is then
        // sorted by the temp table's _id.
        sqlQuery += " temp group by temp.level order by temp._id ASC";
        // temp table is needed for having level wise entries

        Log.i("Schedule", sqlQuery);

        // The program's numeric id is bound as text for the program_id filter.
        String[] params = new String[]{Long.toString(program.id)};
        List<ContentValues> levelsList = SelectHelper.getContentValueList(MobiefitDBWrapper.instance.getReadableDB().rawQuery(sqlQuery, params));

        for (ContentValues levelData : levelsList) {
            // Rows whose level reads as 0 are skipped and never become ProgramLevel objects.
            if (ContentValuesUtility.getIntegerSafe(levelData, "level") != 0) {
                ProgramLevel level = new ProgramLevel(levelData, program);
                programLevels.add(level);
            }
        }

        return programLevels;
    }

    /**
     * Returns the week_day of each schedule row of the program, in query order; the array length
     * equals the row count, so no rows gives an empty array.
     */
    public static int[] getWorkoutDays(long programId) {
        String query = "select * from program_schedule where program_id = ?";
        String[] params = new String[]{Long.toString(programId)};

        List<ContentValues> scheduleList = SelectHelper.getContentValueList(MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, params));
        int[] workoutDays = new int[scheduleList.size()];

        for (int index = 0; index < scheduleList.size(); index++) {
            // getAsInteger returns a boxed Integer that is unboxed into the int array slot.
            workoutDays[index] = scheduleList.get(index).getAsInteger("week_day");
        }

        return workoutDays;
    }

    public static List<ProgramSegment> getSegmentsInLevelWithUserStatus(ProgramLevel level) {
        // Logs the level id before querying.
        Log.i("ProgramDAOHelper", "Level :: " + Long.toString(level.id));
        // Lists every segment of the level with its segment_type columns plus the user's figures
        // from one chosen activity: the nested select picks, for the same program and level, the
        // activity with the highest done_status and then the newest timestamp, and user segments
        // are matched by segment_order, level and program shortcode; user_segment_status is 1 when
        // a match exists and 0 otherwise, with the user_ columns NULL in that case.
        String query = "" +
                "select             program_level_segment.*, " +
                "            segment_type.*, " +
                "            CASE WHEN user_segment_virtual.segment_order is NULL THEN 0 else 1 END as user_segment_status, " +
                "            user_segment_virtual.done_status as user_segment_done_status, " +
                "            user_segment_virtual.distance as user_distance, " +
                "            user_segment_virtual.duration as user_duration, " +
                "            user_segment_virtual.reps as user_reps, " +
                "            user_segment_virtual.step_count as user_step_count, " +
                "            user_segment_virtual.calorie as user_calorie " +
                "        from program_level_segment " +
                "        inner join program_level ON program_level_segment.program_level_id = program_level._id " +
                "        inner join segment_type ON program_level_segment.segment_type_shortcode = segment_type.shortcode " +
                "        left outer join ( " +
                "            select * from user_activity_segment " +
                "            inner join user_activity a ON user_activity_segment.user_activity_id = a._id " +
                "            where a._id = ( " +
                "                select ifnull(_id, 0) from user_activity b where " +
                "                    b.program_shortcode = a.program_shortcode and " +
                "                    b.level = a.level " +
                "                order by b.done_status desc, b.timestamp desc " +
                "                limit 1 " +
                "            ) " +
                "        ) user_segment_virtual ON " +
                "            user_segment_virtual.segment_order = program_level_segment.segment_order AND " +
                "            user_segment_virtual.level = program_level.level AND " +
                "            user_segment_virtual.program_shortcode = program_level.program_shortcode " +
                "        where program_level_segment.program_level_id = ?";

        // Only the level's row id is bound; the program and level filters for the user data come
        // from the joins.
        String[] params = new String[]{Long.toString(level.id)};
        // ProgramDAOHelper turns the query result into ProgramSegment objects.
        return ProgramDAOHelper.getSegmentsInLevel(query, params);
    }

    /**
     * Returns the largest time value among the program's schedule rows, read through
     * getIntegerWithPenalty under the alias w_time.
     */
    public static int getWorkoutTime(long programId) {
        String query = "select max(time) as w_time from program_schedule where program_id = ?";
        String[] params = new String[]{Long.toString(programId)};
        return ContentValuesUtility.getIntegerWithPenalty(SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, params)), "w_time");
    }

    /**
     * Picks one activity for the level: a completed one if any exists, the newest among those;
     * with a completed activity from an earlier day and an unfinished one from later, the
     * completed one is returned.
     */
    public static HashMap<String, String> getUserLevelData(String programShortCode, int currentLevel) {
        String selectquery =
                "select * from " +
                        "user_activity " +
                        "where " +
                        "level=? " +
                        "and " +
                        "program_shortcode=? " +
                        "order by " +
                        "done_status desc ," +
                        "timestamp desc limit 1";
        // Arguments follow the placeholder order: level first, then program shortcode.
        String[] selectionArgs = {String.valueOf(currentLevel), programShortCode};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectquery, selectionArgs);

        HashMap<String, String> levelData = new HashMap<>();

        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            // done_status is stored as the text "true" or "false", true when the column's int
            // value is above 0.
            levelData.put("done_status", (String.valueOf(cursor.getInt(cursor.getColumnIndex("done_status")) > 0)));
            // The date is the activity's raw timestamp string as stored.
            levelData.put("date", cursor.getString(cursor.getColumnIndex("timestamp")));
            cursor.close();
            return levelData;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Returns null when the level has no activity, after closing any cursor.
        return null;
    }

    /**
     * Takes the newest activity for the level by timestamp, regardless of done status, using the
     * shortcode of the level's program.
     */
    public static UserActivity getUserActivity(ProgramLevel level) {

        String query = "select * from user_activity where program_shortcode = ? and level = ? order by timestamp desc limit 1";
        String[] params = new String[]{level.program.shortcode, Integer.toString(level.level)};

        ContentValues values = SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, params));

        // A UserActivity is built from whatever SelectHelper returned, including the case where no
        // row matched.
        return new UserActivity(values);

    }

    /**
     * Returns every segment row of one activity wrapped as UserSegment, in query order; no rows
     * gives an empty list.
     */
    public static List<UserSegment> getUserSegmentsFor(long activityId) {
        String query = "select * from user_activity_segment where user_activity_id = ?";
        String[] params = new String[]{Long.toString(activityId)};

        List<ContentValues> contentValues = SelectHelper.getContentValueList(MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, params));

        List<UserSegment> userSegments = new ArrayList<>();

        for (ContentValues value : contentValues) {
            UserSegment segment = new UserSegment(value);
            userSegments.add(segment);
        }

        return userSegments;
    }

    /**
     * Fetches last date of activity done by user.
     *
     * @return
     */
    public static Date getLastDoneActivityDate() {
        // max() over completed activities across all programs always returns one row, with
        // max_date NULL when nothing is completed; getDateSafe turns the text into a Date.
        String query = "select max(timestamp) as max_date from user_activity where done_status = ?";
        String[] params = new String[]{"1"};
        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        // Logs the raw aggregate row under the CalibrationNeeded tag.
        Log.i("CalibrationNeeded", contentValues.toString());
        return ContentValuesUtility.getDateSafe(contentValues, "max_date");
    }

    /**
     * Fetch last completed date of any program.
     *
     * @param programShortCode
     * @return
     */
    public static Date getLastDoneActivityDate(String programShortCode) {
        // Same as the no-argument overload but limited to one program's completed activities.
        String query = "select max(timestamp) as max_date from user_activity where done_status = ? and program_shortcode = ? ";
        String[] params = new String[]{"1", programShortCode};
        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        Log.i("CalibrationNeeded", contentValues.toString());
        return ContentValuesUtility.getDateSafe(contentValues, "max_date");
    }

    /**
     * Newest activity of the level by timestamp, completed or not; the query and its arguments are
     * logged before running.
     */
    public static UserActivity getLastUserActivity(String programShortCode, int level) {
        String query = "select * from user_activity where program_shortcode = ? and level = ? order by timestamp desc limit 1";
        String[] params = new String[]{programShortCode, Integer.toString(level)};
        Log.i("ResumeActivity", query + " :: " + Arrays.toString(params));
        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        return new UserActivity(contentValues);
    }

    /**
     * Selects activities whose sync_eligible flag is 0; the query has no ordering, so it does not
     * fix which row comes back when several match.
     */
    public static UserActivity getCrashedUserActivity() {
        String query = "select * from user_activity where sync_eligible = ?";
        String[] params = new String[]{Integer.toString(0)};
        // Logs the query with its bound arguments.
        Log.i("CrashedActivity", query + " :: " + Arrays.toString(params));
        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        return new UserActivity(contentValues);
    }

    /**
     * Sets sync_eligible to true, which SQLite stores as 1, so the row no longer matches
     * getCrashedUserActivity; returns the number of rows updated.
     */
    public static Integer markActivitySyncEligible(long activityId) {
        ContentValues values = new ContentValues();
        values.put("sync_eligible", true);
        // The id is placed into the where clause as its decimal text, with no bound arguments; the
        // result is 0 when no row has that id.
        return MobiefitDBWrapper.instance.getWritableDB().update("user_activity", values, "_id" + "=" + activityId, null);
    }

    /**
     * Counts all activity rows of the program, completed or not.
     */
    public static Integer getLevelCount(String programShortCode) {
        String selectQuery = "select count(_id)  from user_activity where program_shortcode=?";
        String[] params = new String[]{programShortCode};

        // The helper reads the single count value from the cursor.
        Integer levelCount = UserProgramDAOHelper.getCountFromCursor(MobiefitDBWrapper.instance.getReadableDB()
                .rawQuery(selectQuery, params));

        return levelCount;
    }

    /**
     * An activity at this level counts when its timestamp is earlier than now minus 12 hours; with
     * the clock at 20:00 the cutoff is 08:00, so an activity at 07:00 counts and one at 09:00 does
     * not.
     */
    public static boolean isResumeable(String programShortCode, int level) {
        boolean resumable = false;
        Date currentDate = new Date();
        // Subtracting 12 hours from the current time gives the cutoff instant.
        Date resumeDate = DateTimeUtility.addHours(currentDate, -12);

        String query = "select count(*) as total_activities from user_activity where program_shortcode = ? and level = ? and timestamp < ?";
        // The cutoff is bound as a UTC string, so the comparison in SQL is a text comparison
        // against timestamps stored in the same format.
        String[] params = new String[]{programShortCode, Integer.toString(level), DateTimeUtility.getUTCString(resumeDate)};

        ContentValues levelValues = SelectHelper.getContentValue(query, params);
        // Reads the count under the alias set in the query.
        int totalActivities = ContentValuesUtility.getIntegerSafe(levelValues, "total_activities");

        // At least one activity older than 12 hours is needed
        if (totalActivities >= 1) {
            resumable = true;
        }

        return resumable;
    }

    /**
     * Helper function to get the farthest run distance till today.
     *
     * @return
     */
    public static double getMaxDistanceFromAllLevels() {
        // Sums segment distance per activity and keeps the largest total across all programs;
        // activities with segments 1.2 and 0.8 and another with 1.5 give 2.0; segments with no
        // matching activity share one NULL group.
        String maxDistQuery = "select sum(user_activity_segment .distance) as distance" +
                " from user_activity_segment " +
                "left outer join user_activity on user_activity._id=user_activity_segment.user_activity_id " +
                "group by user_activity._id order by distance desc limit 1";
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(maxDistQuery, null);

        // The helper reads the distance from the single-row cursor.
        double farDistance = UserProgramDAOHelper.getDistance(cursor);

        return farDistance;
    }

    /**
     * Helper function to fetch total user_activity count.
     *
     * @return
     */
    public static Integer getUserActivityCount() {
        // Counts every activity row across all programs and statuses.
        String selectQuery = "select count(_id)  from user_activity";

        Integer levelCount = UserProgramDAOHelper.getCountFromCursor(MobiefitDBWrapper.instance.getReadableDB()
                .rawQuery(selectQuery, null));
        return levelCount;
    }

    public static String getUserHighestLevelDate(String programShortcode) {

        // The correlated subquery finds the highest level among completed activities of the same
        // program; the outer query returns the timestamp of a completed row at that level, so done
        // levels 1, 2 and 5 give a level 5 completion time.
        String getUserHighestLevel = "select timestamp from " +
                "user_activity u where u.level = (select max(level) from user_activity where program_shortcode = u.program_shortcode and done_status = u.done_status) " +
                "and program_shortcode  = ? and done_status = ?";
        String[] params = new String[]{programShortcode, String.valueOf(1)};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(getUserHighestLevel, params);

        // Only the first row is read; with several completions of the top level the query does not
        // fix which one that is.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }

        // Returns null when the program has no completed activity.
        return null;
    }


    /**
     * Newest completed activity of the program by timestamp; the result is logged before
     * returning.
     */
    public static UserActivity getUserMaxDoneActivity(String programShortcode) {
        String query = "select * from user_activity where done_status = ? and program_shortcode = ? order by timestamp desc limit 1";
        String[] params = new String[]{"1", programShortcode};

        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        UserActivity activity = new UserActivity(contentValues);
        Log.i("UserProgramDao", activity.toString());
        return activity;
    }

    /**
     * Reports two paid statuses, reading the C25K program row first to choose between an overall
     * paid count and separate run and walk paid counts.
     */
    public static List<UserPaidStatus> getUserPaidStatus() {
        List<UserPaidStatus> userPaidList = new ArrayList<>();
        String query = "select * from program where shortcode = ?";
        String[] params = new String[]{"C25K"};
        ContentValues cv = SelectHelper.getContentValue(query, params);
        // When that row has no program_type, the paid programs are counted as one total.
        if (ContentValuesUtility.getStringSafe(cv, "program_type") == null) {
            query = "select count(_id) as count from program where user_paid = ? ";
            params = new String[]{"1"};
        } else {
            // Otherwise count() skips NULLs, so each CASE counts only paid programs of its type;
            // run and walk come back as two columns of one row.
            query = "select count(CASE WHEN program_type = ? and user_paid = ? THEN 1 ELSE NULL end) AS walk_paid_count , count(CASE WHEN program_type = ? and user_paid = ? THEN 1 ELSE NULL end) AS run_paid_count from program";
            params = new String[]{"WALK", "1", "RUN", "1"};
        }
        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        if (contentValues != null) {
            // The branch is chosen again on the same C25K row, so it always matches the query
            // built above.
            if (ContentValuesUtility.getStringSafe(cv, "program_type") == null) {
                // The total gives the first value: 7 or more is FULL_PAID, 0 is NOT_PAID, 1 to 6
                // is PARTIAL_PAID.
                if (ContentValuesUtility.getLongSafe(contentValues, "count") >= 7) {
                    userPaidList.add(UserPaidStatus.FULL_PAID);
                } else if (ContentValuesUtility.getLongSafe(contentValues, "count") == 0) {
                    userPaidList.add(UserPaidStatus.NOT_PAID);
                } else {
                    userPaidList.add(UserPaidStatus.PARTIAL_PAID);
                }
                // In this branch the second value is always NOT_PAID.
                userPaidList.add(UserPaidStatus.NOT_PAID);
            } else {
                // The run count uses the same thresholds for the first value; e.g. 3 paid run
                // programs give PARTIAL_PAID.
                if (ContentValuesUtility.getLongSafe(contentValues, "run_paid_count") >= 7) {
                    userPaidList.add(UserPaidStatus.FULL_PAID);
                } else if (ContentValuesUtility.getLongSafe(contentValues, "run_paid_count") == 0) {
                    userPaidList.add(UserPaidStatus.NOT_PAID);
                } else {
                    userPaidList.add(UserPaidStatus.PARTIAL_PAID);
                }
                // The second value is FULL_PAID only when exactly one walk program is paid; 0 or 2
                // or more give NOT_PAID.
                if (ContentValuesUtility.getLongSafe(contentValues, "walk_paid_count") == 1) {
                    userPaidList.add(UserPaidStatus.FULL_PAID);
                } else {
                    userPaidList.add(UserPaidStatus.NOT_PAID);
                }
            }
        } else {
            // With no aggregate row both positions are NOT_PAID, keeping the list at two entries.
            userPaidList.add(UserPaidStatus.NOT_PAID);
            userPaidList.add(UserPaidStatus.NOT_PAID);
        }
        return userPaidList;
    }

    /**
     * Newest completed activity of the program by timestamp, returned as a model without logging.
     */
    public static UserActivity getUserLatestDoneActivity(String programShortcode) {
        String query = "select * from user_activity where done_status = ? and program_shortcode = ? order by timestamp desc limit 1";
        String[] params = new String[]{"1", programShortcode};

        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        return new UserActivity(contentValues);
    }


    /**
     * Same query as getUserLatestDoneActivity, but the raw row is returned; insertGoogleFitRecords
     * reads its timestamp to skip records already stored.
     */
    public static ContentValues getUserLastInsertedActivity(String programShortcode) {
        String query = "select * from user_activity where done_status = ? and program_shortcode = ? order by timestamp desc limit 1";
        String[] params = new String[]{"1", programShortcode};

        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        return contentValues;
    }

    /**
     * Matches completed activities tagged with either the program shortcode or the level
     * shortcode, and returns the newest of them.
     */
    public static ContentValues getUserLastInsertedActivity(String programShortcode, String levelShortCode) {
        String query = "select * from user_activity where done_status = ? and (program_shortcode = ? or level_shortcode = ?)order by timestamp desc limit 1";
        String[] params = new String[]{"1", programShortcode, levelShortCode};

        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        return contentValues;
    }

    /**
     * Newest completed activity across all programs.
     */
    public static UserActivity getLatestDoneActivity() {
        String query = "select * from user_activity where done_status = ? order by timestamp desc limit 1";
        String[] params = new String[]{"1"};

        ContentValues contentValues = SelectHelper.getContentValue(query, params);
        return new UserActivity(contentValues);
    }

    /**
     * For one day, sums distance and calories of activities tagged "freerun": the inner query
     * totals each activity's segments and the outer query adds those totals.
     */
    public static GoogleFitData getTotalDistCal(String date) {
        String query = "SELECT SUM(distance) AS total_distance , SUM(calorie) AS total_calorie\n" +
                "        FROM (SELECT SUM(distance) AS distance, SUM(calorie) AS calorie FROM user_activity_segment WHERE user_activity_id IN\n" +
                "                        (SELECT _id  FROM user_activity\n" +
                "                                where program_shortcode = ? and strftime('%Y-%m-%d',timestamp) = ? )\n" +
                "                GROUP BY user_activity_id)";
        // The date must be in yyyy-MM-dd form to equal strftime's output for the stored timestamp.
        String[] params = new String[]{"freerun", date};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, params);
        GoogleFitData googleFitData = new GoogleFitData();
        // One aggregate row always comes back; with no matching activity both sums are NULL and
        // read as 0.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            do {
                googleFitData.setDistance(cursor.getFloat(0));
                googleFitData.setCalories(cursor.getFloat(1));
            } while (cursor.moveToNext() || cursor.isLast());
            cursor.close();
            return googleFitData;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Imports Google Fit records for one source, inserting an activity row and then a segment row
     * linked by the new row id; any ParseException ends the loop, leaving records already inserted
     * in place.
     */
    public static String insertGoogleFitRecords(ArrayList<GoogleFitData> rawDistCalorieData, String googleSource) throws ParseException {
        // Parses each record's end time from a 12-hour clock time with an AM/PM marker, followed
        // by the short month name, day and year.
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm:ss a MMM d, yyyy");
        // Produces the day key in the form getTotalDistCal expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (GoogleFitData googleFitData : rawDistCalorieData) {
            if (googleSource.equals("run_googlefit")) {
                // Records whose end falls on today's local date are skipped.
                if (!DateTimeUtility.dateToLocalString(formatter.parse(googleFitData.getEnd())).equals(DateTimeUtility.dateToLocalString(new Date()))) {
                    // For the run source a record is kept only with nonzero steps and an end after
                    // the latest stored completed activity tagged run_googlefit or daily_steps, or
                    // when no such activity exists.
                    if (googleFitData.getSteps() != 0 && ((ContentValuesUtility.getDateSafe(getUserLastInsertedActivity(googleSource, "daily_steps"), "timestamp") == null || DateTimeUtility.dateToFormatDate(formatter.parse(googleFitData.getEnd())).after(DateTimeUtility.dateToFormatDate(ContentValuesUtility.getDateSafe(getUserLastInsertedActivity(googleSource, "daily_steps"), "timestamp")))))) {
                        long rowId = MobiefitDBWrapper.instance.getWritableDB().insert("user_activity", null, UserProgramDAOHelper.getActivityCV(googleFitData, googleSource));
                        // SQLiteDatabase.insert returns -1 on failure, so the segment row is
                        // written only when the activity row exists.
                        if (rowId != -1) {
                            MobiefitDBWrapper.instance.getWritableDB().insert("user_activity_segment", null, UserProgramDAOHelper.getSegmentCV(googleFitData, googleSource, rowId));
                        }
                    }
                }
            } else {
                // Same rule as above: records ending today are skipped.
                if (!DateTimeUtility.dateToLocalString(formatter.parse(googleFitData.getEnd())).equals(DateTimeUtility.dateToLocalString(new Date()))) {
                    // Other sources need nonzero distance and an end after the latest completed
                    // activity stored under this source.
                    if (googleFitData.getDistance() != 0 && ((ContentValuesUtility.getDateSafe(getUserLastInsertedActivity(googleSource), "timestamp") == null || DateTimeUtility.dateToFormatDate(formatter.parse(googleFitData.getEnd())).after(DateTimeUtility.dateToFormatDate(ContentValuesUtility.getDateSafe(getUserLastInsertedActivity(googleSource), "timestamp")))))) {
                        // Loads the freerun totals already recorded for the record's day.
                        GoogleFitData googleApiDistCalData = getTotalDistCal(sdf.format(formatter.parse(googleFitData.getEnd())));
                        if (googleApiDistCalData != null) {
                            // Subtracts the day's freerun distance, clamped at 0: 5.0 from Fit
                            // minus 3.2 recorded gives 1.8, and minus 6.0 gives 0.
                            googleFitData.setDistance(googleFitData.getDistance() - googleApiDistCalData.getDistance() < 0 ? 0 : googleFitData.getDistance() - googleApiDistCalData.getDistance());
                            // Calories are reduced the same way and never go below 0.
                            googleFitData.setCalories(googleFitData.getCalories() - googleApiDistCalData.getCalories() < 0 ? 0 : googleFitData.getCalories() - googleApiDistCalData.getCalories());
                        }
                        long rowId = MobiefitDBWrapper.instance.getWritableDB().insert("user_activity", null, UserProgramDAOHelper.getActivityCV(googleFitData, googleSource));
                        // The segment row is linked to the new activity only after a successful
                        // insert.
                        if (rowId != -1) {
                            MobiefitDBWrapper.instance.getWritableDB().insert("user_activity_segment", null, UserProgramDAOHelper.getSegmentCV(googleFitData, googleSource, rowId));
                        }
                    }
                }
            }
        }
        return "";
    }

}
