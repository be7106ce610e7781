/*
 * Stores fitness programs in a local SQLite database and reads them back, using static methods
 * that all reach the database through MobiefitDBWrapper.instance. insertProgram turns a program
 * JSON object into one program row, rows in program_level with their program_level_segment rows,
 * and strength_training rows for rest and strength days. Other methods read and update program
 * flags (active, user_paid, diet_plan_visibility), preferred weekdays, level and segment data, and
 * the meta of user activities. The deprecated fetchSchedule path builds a week-by-week calendar by
 * combining program meta, the highest completed level, preferred weekdays and per-level durations,
 * and dates each future day by stepping a Date forward one day at a time.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.mobiefit.sdk.dao.helpers.DataSyncDaoHelper;
import com.android.mobiefit.sdk.dao.helpers.ProgramDAOHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.DaysModel;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.model.ScheduleModel;
import com.android.mobiefit.sdk.model.SubscriptionPlan;
import com.android.mobiefit.sdk.model.Trainer;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.android.mobiefit.sdk.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds no instance state; every member is static and works directly against the shared database,
 * so calls from different places see each other's writes at once.
 */
public class ProgramDAO {
    private static final String TAG = "ProgramDAO";

    public static void insertProgram(JsonObject jsonObject) {
        Program program = new Gson().fromJson(jsonObject, Program.class);
        // Gives the program a default meta when the JSON has none, so the helper that builds the
        // program row always receives a non-null meta.
        if (program.meta == null) {
            program.meta = new Program.Meta();
        }
        ContentValues programCV = ProgramDAOHelper.getProgramContentValues(program);
        Log.i(TAG, "Trying to save :: " + program.shortcode);
        // A stored program with this shortcode keeps its existing row and _id, which the level
        // inserts below then use. The program row itself is written only for a new shortcode.
        long structPKey = ProgramDAOHelper.getProgramId(program.shortcode);
        SQLiteDatabase writableDB = MobiefitDBWrapper.instance.getWritableDB();
        if (structPKey <= 0) {
            Log.i(TAG, "New One. Insert now.");
            structPKey = writableDB.insert("program", null, programCV);
            // The paid status is written as a separate update keyed by the _id that insert just
            // returned, so it only touches the new row.
            ContentValues userPaidCV = ProgramDAOHelper.getUserPaidStatus();
            MobiefitDBWrapper.instance.getWritableDB()
                    .update("program", userPaidCV, "_id=?", new String[]{String.valueOf(structPKey)});
        }

        // Counts only regular levels. For levels [A, REST_DAY, B], A gets level 1, the rest day is
        // stored with the current value 1 and does not increment it, and B gets level 2.
        int levelNo = 0;
        JsonArray jsonArray = null;
        // Levels can arrive wrapped in a "descriptor" object or sit directly on the program
        // object. Both shapes are read here.
        if (jsonObject.has("descriptor")) {
            jsonArray = jsonObject.getAsJsonObject("descriptor").getAsJsonArray("levels");
        } else {
            jsonArray = jsonObject.getAsJsonArray("levels");
        }
        for (JsonElement levelElement : jsonArray) {
            // The null check comes first so a level without a shortcode is not compared with
            // equals. Such a level falls through to the regular-level branch.
            if (GSONUtility.getStringSafe(levelElement.getAsJsonObject(), "shortcode") != null && (GSONUtility.getStringSafe(levelElement.getAsJsonObject(), "shortcode").equals("STRENGTH_TRAINING") ||
                    GSONUtility.getStringSafe(levelElement.getAsJsonObject(), "shortcode").equals("REST_DAY"))) {
                // Rest and strength training days do not advance the level number
                ContentValues restDayLevelCVS = ProgramDAOHelper.
                        getRestDayLevelCV(structPKey, programCV.getAsString("shortcode"), levelNo, levelElement.getAsJsonObject());
                // Rest and strength-training entries go to their own table and get no segment
                // rows.
                MobiefitDBWrapper.instance.getWritableDB().insert("strength_training", null, restDayLevelCVS);
            } else {
                // Pre-increment, so the first regular level is numbered 1.
                ContentValues levelCV = ProgramDAOHelper.getLevelCV(structPKey, programCV.getAsString("shortcode"), ++levelNo, levelElement.getAsJsonObject());
                long levelID = writableDB.insert("program_level", null, levelCV);
                // SQLiteDatabase.insert returns -1 when the row cannot be inserted. The existing
                // level is then updated in place, matched by its level number and program
                // shortcode. levelID stays -1 in that case, so the segment block below is skipped
                // for that level.
                if (levelID == -1) {
                    MobiefitDBWrapper.instance.getWritableDB()
                            .update("program_level", levelCV, "level = ? AND program_shortcode = ? ",
                                    new String[]{String.valueOf(ContentValuesUtility.getIntegerSafe(levelCV, "level")),
                                            ContentValuesUtility.getStringSafe(levelCV, "program_shortcode")});
                }

                // Segments are inserted only for a level row that was newly created, so
                // re-importing a program does not add segment rows for levels that already exist.
                if (levelID > 0) {
                    Log.i(TAG, "New Level Detected : Insert Segments :: " + levelID);
                    // Segment numbering restarts at 1 for each level.
                    int segmentNo = 0;
                    // Each regular level object must carry a "segments" array for this call to
                    // succeed.
                    JsonArray jsonArraySegments = levelElement.getAsJsonObject().get("segments").getAsJsonArray();

                    for (JsonElement segmentElement : jsonArraySegments) {
                        ContentValues segmentCV = ProgramDAOHelper.getSegmentCV(levelID, ++segmentNo, segmentElement.getAsJsonObject());
                        Log.d(TAG, segmentCV.toString());
                        MobiefitDBWrapper.instance.getWritableDB().insert("program_level_segment", null, segmentCV);
                    }
                }
            }
        }
    }

    /**
     * Returns the next level to play: the highest level with a done activity, plus one. For
     * example, done levels 1 to 4 give 5. The done_status argument is bound as the text "true".
     */
    public static Integer getCurrentLevel(String programShortCode) {
        String SELECT_QUERY = "select max(level) as current_level from user_activity where program_shortcode = ? and done_status = ? ";
        String[] params = new String[]{programShortCode, String.valueOf(true)};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(SELECT_QUERY, params);
        int level = 0;
        // An aggregate query without GROUP BY returns one row even when no activity matches, so
        // this branch runs whenever the query succeeds.
        if (cursor.moveToNext()) {
            level = cursor.getInt(cursor.getColumnIndex("current_level"));
            level += 1;
        }
        cursor.close();
        return level;
    }

    /**
     * Inserts one segment_type row per array element. No duplicate check is made here.
     */
    public static void insertSegmentTypes(JsonArray segmentTypeArray) {
        for (JsonElement jsonElement : segmentTypeArray) {
            MobiefitDBWrapper.instance.getWritableDB()
                    .insert("segment_type", null, ProgramDAOHelper.getSegmentTypeCV(jsonElement.getAsJsonObject()));
        }
    }

    /**
     * The join attaches each segment's type row, matched on the type shortcode. The helper turns
     * the joined rows into ProgramSegment objects.
     */
    public static List<ProgramSegment> getSegmentsInLevel(ProgramLevel level) {
        Log.i("ProgramDAOHelper", Long.toString(level.id));
        String SELECT_QUERY = "select * from program_level_segment inner join segment_type ON program_level_segment.segment_type_shortcode = segment_type.shortcode"
                + " where program_level_segment.program_level_id = ?";
        return ProgramDAOHelper.getSegmentsInLevel(SELECT_QUERY, new String[]{Long.toString(level.id)});
    }

    /**
     * A null array leaves the schedule untouched. Otherwise the program's whole schedule is
     * replaced: every row for its program_id is deleted first, then one row is inserted per
     * element. An empty array therefore clears it, and a repeated day is inserted twice.
     */
    public static void insertPreferredDays(int[] preferredDays, long rowId, String programShortCode) {
        if (preferredDays != null) {
            long programId = getProgramId(programShortCode);
            MobiefitDBWrapper.instance.getWritableDB()
                    .delete("program_schedule", "program_id = ?", new String[]{Long.toString(programId)});
            for (int preferredDay : preferredDays) {
                Log.i("ProgramDAO", "dayNo is:" + preferredDay);
                MobiefitDBWrapper.instance.getWritableDB()
                        .insert("program_schedule", null,
                                ProgramDAOHelper.getProgramScheduleCV(preferredDay, rowId, programId, programShortCode));
            }
        }
    }

    public static long getProgramId(String programShortCode) {
        String SELECT_QUERY = "select _id from program where shortcode = ?";
        long programID = ProgramDAOHelper.getProgramId(SELECT_QUERY, new String[]{programShortCode});
        return programID;
    }

    /**
     * The && short-circuits, so segment rows are deleted only when deleting the activity row
     * reported success.
     */
    public static boolean deleteLastActivity(int localID) {
        return ProgramDAOHelper.delActivity("user_activity", localID)
                && ProgramDAOHelper.delSegment("user_activity_segment", localID);
    }

    /**
     * Both branches mark the activity synced and store the fraud flag. server_id is written only
     * when positive, so a zero or negative id leaves any stored server id as it is.
     */
    public static void updateActivitySynced(int localID, long serverID, boolean fraudActivity) {
        ContentValues program = new ContentValues();
        if (serverID > 0) {
            program.put("synced", true);
            program.put("server_id", serverID);
            program.put("fraud_activity", fraudActivity);
        } else {
            program.put("synced", true);
            program.put("fraud_activity", fraudActivity);
        }
        ProgramDAOHelper.updateActivitiesSynced(localID, program);
    }

    /**
     * The activity row must exist. Otherwise the map is empty, and Integer.valueOf receives null
     * and throws NumberFormatException.
     */
    public static void updateProgramLevel(int localID) {
        HashMap<String, String> map = ProgramDAO.fetchUserActivityMeta(String.valueOf(localID));
        DataSyncDaoHelper.upDateProgramLevelTable(map.get("program_shortcode"), Integer.valueOf(map.get("level")), map.get("done_status"));
    }

    /**
     * Returns an empty map when no program has this shortcode, so callers that unbox its values
     * must expect missing keys.
     */
    public static HashMap<String, Integer> fetchProgramMeta(String programShortcode) {
        String[] params = new String[]{programShortcode};
        String programGetQuery = "select * from program where shortcode = ?";
        HashMap<String, Integer> hashMap = new HashMap<>();
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(programGetQuery, params);
        if (cursor.moveToNext()) {
            hashMap.put("total_weeks", cursor.getInt(cursor.getColumnIndex("total_weeks")));
            hashMap.put("days_per_week", cursor.getInt(cursor.getColumnIndex("days_per_week")));
        }
        cursor.close();
        return hashMap;
    }

    /**
     * Values are read as strings whatever their column type. The map is empty when no activity has
     * this _id.
     */
    public static HashMap<String, String> fetchUserActivityMeta(String rowId) {
        String[] params = new String[]{rowId};
        String userActivityGetQuery = "SELECT * FROM user_activity WHERE _id = ?";
        HashMap<String, String> hashMap = new HashMap<>();
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(userActivityGetQuery, params);
        if (cursor.moveToNext()) {
            hashMap.put("program_shortcode", cursor.getString(cursor.getColumnIndex("program_shortcode")));
            hashMap.put("level", cursor.getString(cursor.getColumnIndex("level")));
            hashMap.put("done_status", cursor.getString(cursor.getColumnIndex("done_status")));
        }
        cursor.close();
        return hashMap;
    }

    /**
     * Builds one ScheduleModel per week, from 1 to total_weeks. Each week holds seven DaysModel
     * entries from getDayList, with levels before the current one shown as history and later ones
     * given dates. Weeks after the first take their starting date from the date of the seventh day
     * of the previous week's list, so dates continue across weeks.
     */
    @Deprecated
    public static List<ScheduleModel> fetchSchedule(String programShortcode) {

        List<ScheduleModel> scheduleModel = new ArrayList<>();
        int level = 0;
        Date currentDate = null;

        HashMap<String, Integer> programMeta = fetchProgramMeta(programShortcode);
        int currentLevel = getUserHighestLevel(programShortcode);
        long programId = getProgramId(programShortcode);
        long diffDays = getDiffDays(programShortcode);
        // Finds the zero-based week that holds the highest completed level. With currentLevel 5
        // and 3 days per week, getWeek gives 2, so cWeek is 1. With currentLevel 0, getDay gives
        // 0, getWeek gives 0/3+1 = 1, and cWeek is 0.
        int cWeek = getWeek(currentLevel, programMeta.get("days_per_week")) == 0 ? 0 : getWeek(currentLevel, programMeta.get("days_per_week")) - 1;
        List<Integer> preferredDayList = getPreferredDays(programId);
        List<DaysModel> daysModel = null;
        for (int i = 0; i < programMeta.get("total_weeks"); i++) {
            boolean weekStartFlag = false;
            // label_week is 1-based, so the loop index is shifted by one.
            int avgDuration = Utilities.getIntValue(fetchWeekAvgDuration(programShortcode, i + 1));
            // The number of levels in all earlier weeks. Week 2 at 3 days per week gives 3.
            // getDayList increments before use, so that week's first workout is level 4.
            level = getProgramLevel(i + 1, programMeta.get("days_per_week"));
            if (i == cWeek) {
                currentDate = new Date();
                weekStartFlag = true;
            }
            // Runs after the current-week check, so for any week after the first the previous
            // week's seventh date replaces the today value set just above.
            if (daysModel != null && !daysModel.isEmpty()) {
                currentDate = daysModel.get(6).date;
            }
            daysModel = getDayList(level, currentLevel, preferredDayList, programShortcode, currentDate, weekStartFlag, diffDays);
            scheduleModel.add(new ScheduleModel(avgDuration, i + 1, programMeta.get("days_per_week"), daysModel));
        }
        return scheduleModel;
    }

    @Deprecated
    private static long getDiffDays(String programShortcode) {
        // The returned value is only tested for zero or non-zero in getDayList.
        String date = getUserHighestLevelDate(programShortcode);
        String currentDate = DateTimeUtility.getUTCString(new Date());
        return DateTimeUtility.getDiffDays(date, currentDate);
    }

    @Deprecated
    private static int getProgramLevel(int weekNo, int daysPerWeek) {
        // Same as daysPerWeek * (weekNo - 1). For example, week 1 gives 0 and week 3 at 4 days
        // gives 8.
        return daysPerWeek * weekNo - daysPerWeek;
    }

    /**
     * Walks weekday positions 0 to 6. A position found in preferredDays is a workout that advances
     * level; any other position is a rest day that keeps the level of the last workout. Entries
     * above currentLevel are future entries and get dates. Entries at or below it are history. For
     * example, with level 3, currentLevel 4 and days {0,2,4}: position 0 is level 4 (history),
     * position 1 is an undated rest, and position 2 is level 5, the first future entry.
     */
    @Deprecated
    private static List<DaysModel> getDayList(int level, int currentLevel, List<Integer> preferredDays, String programShortCode, Date currentDate, boolean isCurrentWeek, long diffDays) {
        List<DaysModel> dayList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if (preferredDays.contains(i)) {
                level += 1;
                if (level > currentLevel) {
                    if (isCurrentWeek) {
                        // Only for the first future entry of the current week: when diffDays is 0
                        // the date moves forward one day, otherwise it stays at currentDate.
                        // isCurrentWeek is then cleared, so every later future entry moves forward
                        // one day.
                        if (diffDays == 0) {
                            if (currentDate == null) {
                                currentDate = new Date();
                            }
                            currentDate = upDateDate(currentDate);
                        } else {
                            if (currentDate == null) {
                                currentDate = new Date();
                            }
                        }
                        isCurrentWeek = false;
                    } else {
                        if (currentDate == null) {
                            currentDate = new Date();
                        }
                        currentDate = upDateDate(currentDate);
                    }
                    ContentValues contentValues = getCurrentLevelData(programShortCode, level);
                    // Name and summed goal duration come from the level row. The date is the
                    // stepped Date formatted as a UTC string, and the Date object itself is also
                    // passed.
                    dayList.add(new DaysModel(contentValues.getAsString("name"), level, getCurrentDate(currentDate), contentValues.getAsInteger("duration"), false, currentDate, null));
                } else {
                    // History entries take their name, duration, done flag and date from the level
                    // and its best matching activity instead of a computed date.
                    ContentValues contentValues = getCurrentLevelDataWithDoneStatus(programShortCode, level);
                    dayList.add(new DaysModel(contentValues.getAsString("name"), level, contentValues.getAsString("date"), contentValues.getAsInteger("duration"), contentValues.getAsBoolean("done_status"), null, null));
                }
            } else {
                if (level > currentLevel) {
                    if (isCurrentWeek) {
                        if (diffDays == 0) {
                            if (currentDate == null) {
                                currentDate = new Date();
                            }
                            currentDate = upDateDate(currentDate);
                        } else {
                            if (currentDate == null) {
                                currentDate = new Date();
                            }
                        }
                        isCurrentWeek = false;
                    } else {
                        if (currentDate == null) {
                            currentDate = new Date();
                        }
                        currentDate = upDateDate(currentDate);
                    }
                    dayList.add(new DaysModel("REST DAY", 0, getCurrentDate(currentDate), 0, false, currentDate, null));
                } else {
                    // A rest day at or before the current level gets no date at all.
                    dayList.add(new DaysModel("REST DAY", 0, null, 0, false, null, null));
                }
            }
        }
        return dayList;
    }

    public static ContentValues getCurrentLevelData(String programShortCode, int level) {
        // The left join keeps a level that has no segments. Without GROUP BY, the SUM aggregate
        // yields exactly one row, with null columns when no level matches.
        String levelGetQuery = "select program_level.name ,program_level.shortcode ,program_level.level_schedule_date ,sum(program_level_segment.goal_duration) as duration from program_level " +
                " left join program_level_segment on program_level_segment.program_level_id = program_level._id" +
                " where program_shortcode =? and level = ?";
        String[] params = new String[]{programShortCode, String.valueOf(level)};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(levelGetQuery, params);
        return SelectHelper.getContentValue(cursor);
    }

    public static ContentValues getCurrentLevelDataWithDoneStatus(String programShortCode, int level) {
        // The inner query picks the level and its total goal duration; the inner join drops a
        // level that has no segments. The left join adds every activity for that level, and the
        // ordering keeps a done activity first and then the latest. temp.* expands to name, sum,
        // level and program_shortcode, which places done_status at index 4 and timestamp at index
        // 5.
        String levelGetQuery = "select temp.*, user_activity.done_status, user_activity.timestamp " +
                " from(" +
                "select program_level.name ,sum(program_level_segment.goal_duration), level, program_shortcode from program_level " +
                " inner join program_level_segment on program_level_segment.program_level_id = program_level._id " +
                " where program_level.program_shortcode =? and program_level.level =? group by program_level._id limit 1" +
                " ) temp " +
                " left outer join user_activity ON user_activity.level = temp.level and user_activity.program_shortcode = temp.program_shortcode " +
                " order by done_status desc, " +
                " timestamp desc limit 1";
        String[] params = new String[]{programShortCode, String.valueOf(level)};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor rawQuery = readableDB.rawQuery(levelGetQuery, params);
        ContentValues contentValues = new ContentValues();
        // The moveToFirst result is not checked, so the level must exist and have segments for the
        // reads below to find a row.
        rawQuery.moveToFirst();
        contentValues.put("name", rawQuery.getString(0));
        contentValues.put("duration", rawQuery.getInt(1));
        // A done_status above 0 counts as done.
        contentValues.put("done_status", rawQuery.getInt(4) > 0);
        contentValues.put("date", rawQuery.getString(5));
        rawQuery.close();
        return contentValues;
    }

    public static int getUserHighestLevel(String programShortCode) {
        // Returns the highest done level itself, not plus one as getCurrentLevel does. done_status
        // is bound as "1" here.
        String levelQuery = "select max(level) from user_activity where program_shortcode  = ? and done_status = ?";
        String[] params = new String[]{programShortCode, String.valueOf(1)};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(levelQuery, params);
        if (cursor == null) return 0;
        int highestLevel = 0;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            highestLevel = cursor.getInt(0);
        }
        cursor.close();
        return highestLevel;
    }

    @Deprecated
    private static String getUserHighestLevelDate(String programShortCode) {
        // Timestamp of the done activity with the highest level. Returns null when the cursor is
        // empty.
        String levelQuery = "select timestamp from user_activity where program_shortcode  = ? and done_status = ? order by level desc limit 1";
        String[] params = new String[]{programShortCode, String.valueOf(1)};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(levelQuery, params);
        if (cursor == null) return null;
        String highestLevelDate = null;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            highestLevelDate = cursor.getString(0);
        }
        cursor.close();
        return highestLevelDate;
    }

    /**
     * Reads the weekday numbers stored for a program by its _id, in the order SQLite returns them,
     * since the query has no ORDER BY. Returns an empty list when none are stored.
     */
    public static List<Integer> getPreferredDays(long programId) {
        List<Integer> preferredDays = new ArrayList<>();
        String prefDaysQuery = "select * from program_schedule where program_id  = ? ";
        String[] params = new String[]{String.valueOf(programId)};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(prefDaysQuery, params);
        if (cursor.moveToFirst()) {
            do {
                preferredDays.add(cursor.getInt(cursor.getColumnIndex("week_day")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return preferredDays;
    }

    /**
     * Same as the overload above, but matches on program_shortcode instead of program_id.
     */
    public static List<Integer> getPreferredDays(String programShortCode) {
        List<Integer> preferredDays = new ArrayList<>();
        String prefDaysQuery = "select * from program_schedule where program_shortcode  = ? ";
        String[] params = new String[]{programShortCode};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(prefDaysQuery, params);
        if (cursor.moveToFirst()) {
            do {
                preferredDays.add(cursor.getInt(cursor.getColumnIndex("week_day")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return preferredDays;
    }

    public static float fetchWeekAvgDuration(String shortcode, int weekAt) {
        long programId = getProgramId(shortcode);
        // Sums goal_duration per level in the given label_week, then averages those totals. Two
        // levels totalling 20 and 30 give 25.0.
        String AVG_GOAL_DURQUERY = "select AVG(total) from (select sum(goal_duration) as total, program_level_id  from program_level_segment where program_level_id in (select _id" +
                " from program_level where program_id = ? and label_week = ?)" +
                " group by program_level_id)";
        String[] params = new String[]{String.valueOf(programId), String.valueOf(weekAt)};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(AVG_GOAL_DURQUERY, params);
        cursor.moveToFirst();
        float avgDuration = cursor.getFloat(0);
        cursor.close();
        return avgDuration;
    }


    @Deprecated
    private static String getCurrentDate(Date date) {
        // ISO-8601 layout with milliseconds. The Z is a literal and is correct only because the
        // time zone is set to UTC below.
        String DATE_FORMAT_A = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_A);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(date);
        return utcTime;
    }

    @Deprecated
    private static Date upDateDate(Date currentDate) {
        Calendar nextDateCal = Calendar.getInstance();
        nextDateCal.setTime(currentDate);

        nextDateCal.add(Calendar.DATE, 1);
        Date resultDate = nextDateCal.getTime();
        System.out.println("result Date is:" + nextDateCal.getTime());
        return resultDate;
    }

    /**********************************************Program Details**********************************************/

    public static boolean activateProgram(String shortcode) {
        // A null or empty shortcode returns true without touching the table.
        if (shortcode == null || shortcode.equals("")) return true;
        // Every other program is deactivated first, then this one is activated. After both
        // updates, no program other than this one is marked active.
        MobiefitDBWrapper.instance.getWritableDB()
                .update("program", ProgramDAOHelper.getactivateProgram(false), "shortcode <> ?", new String[]{shortcode});
        long updatedRows = MobiefitDBWrapper.instance.getWritableDB()
                .update("program", ProgramDAOHelper.getactivateProgram(true), "shortcode = ?", new String[]{shortcode});
        return updatedRows != -1;
    }

    /**
     * Builds the internal Program model, a different class from model.Program, from the first row
     * matching the shortcode.
     */
    public static com.android.mobiefit.sdk.model.internal.Program getProgram(String shortCode) {
        String[] params = new String[]{shortCode};
        String programGetQuery = "select * from program where shortcode = ?";
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(programGetQuery, params);
        return new com.android.mobiefit.sdk.model.internal.Program(SelectHelper.getContentValue(cursor));
    }

    @Deprecated
    public static int getWeek(int level, int daysPerWeek) {
        if (level == 0 && daysPerWeek == 0)
            return 0;
        if (ProgramDAO.getDay(level, daysPerWeek) == daysPerWeek) {
            return (level / daysPerWeek);
        } else {
            return (level / daysPerWeek) + 1;
        }
    }

    @Deprecated
    public static int getDay(int level, int daysPerWeek) {
        if (level == 0 && daysPerWeek == 0)
            return 0;
        return ((level - 1) % daysPerWeek) + 1;
    }


    public static List<Program> getProgramList() {
        String query = "select * from program";
        String[] params = new String[]{};
        List<ContentValues> programCVs = SelectHelper.getContentValueList(query, params);
        List<Program> programList = new ArrayList<>();
        for (ContentValues cv : programCVs) {
            // Each row is converted by model.Program.getOne from its ContentValues.
            programList.add(Program.getOne(cv));
        }
        return programList;
    }

    public static List<Trainer> getTrainerList() {
        String query = "select * from trainer";
        String[] params = new String[]{};
        List<ContentValues> trainerCVs = SelectHelper.getContentValueList(query, params);
        List<Trainer> trainerList = new ArrayList<>();
        for (ContentValues cv : trainerCVs) {
            trainerList.add(new Trainer(cv));
        }
        return trainerList;
    }

    public static List<ProgramLevel> getProgramLevels(String shortCode) {
        // The program is loaded once, and that same instance is given to every level built below.
        com.android.mobiefit.sdk.model.internal.Program program = getProgram(shortCode);
        String query = "select * from program_level" +
                " where program_shortcode = ?";
        String[] params = new String[]{shortCode};
        List<ContentValues> programLevelCVs = SelectHelper.getContentValueList(query, params);
        List<ProgramLevel> programLevelList = new ArrayList<>();
        for (ContentValues cv : programLevelCVs) {
            programLevelList.add(new ProgramLevel(cv, program));
        }
        return programLevelList;
    }

    public static String deactivateProgram(String shortCode) {
        // Only this program's active flag is cleared. The empty return value carries no result.
        MobiefitDBWrapper.instance.getWritableDB()
                .update("program", ProgramDAOHelper.getactivateProgram(false),
                        "shortcode = ?", new String[]{shortCode});
        return "";
    }

    public static Boolean isProgramPresent(String shortCode) {
        // Treats the program as fully present when the stored level and segment counts are at
        // least what its meta expects.
        Program program = Program.getOne(shortCode);
        int savedProgramLevel = Program.getLevelCount(shortCode);
        int savedSegmentCount = Program.getSegmentCount(shortCode);
        if (program.sessionsTotal <= savedProgramLevel &&
                program.meta.numberOfSegments <= savedSegmentCount)
            return true;
        else
            return false;
    }


    public static String markProgramPurchased(String shortCode, GooglePurchase googlePurchase) {
        // The purchase is only checked for null; its contents are not stored. user_paid is written
        // as the string "1".
        if (googlePurchase != null) {
            ContentValues program = new ContentValues();
            program.put("user_paid", "" + 1);
            MobiefitDBWrapper.instance.getWritableDB().update("program", program, "shortcode=?", new String[]{shortCode});
        }
        return "";
    }

    public static int getPaidProgramCount() {
        // Counts the programs whose user_paid equals 1.
        String[] params = new String[]{String.valueOf(1)};
        String userPaidProgramQuery = "select * from program where user_paid = ?";
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(userPaidProgramQuery, params);
        return cursor.getCount();
    }

    public static String getActiveProgramShortCode() {
        String[] inputValues = new String[]{String.valueOf(1)};
        String programShortCode = "select shortcode from program where active = ?";
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(programShortCode, inputValues);
        // The helper extracts the shortcode from the cursor of active programs.
        return ProgramDAOHelper.getActiveProgramShortCode(cursor);
    }

    public static List<String> getPurchasedProgramsShortCodeList() {
        String query = "select shortcode from program" +
                " where user_paid = ?";
        String[] params = new String[]{String.valueOf(1)};
        List<ContentValues> shortcodeCVs = SelectHelper.getContentValueList(query, params);
        List<String> shortcodeList = new ArrayList<>();
        for (ContentValues shortcodeCV : shortcodeCVs) {
            shortcodeList.add(ContentValuesUtility.getStringSafe(shortcodeCV, "shortcode"));
        }
        return shortcodeList;
    }

    public static boolean isProgramPurchased(String shortCode) {
        String[] inputValues = new String[]{shortCode};
        String purchaseQuery = "select user_paid from program where shortcode = ?";
        ContentValues cv = SelectHelper.getContentValue(purchaseQuery, inputValues);
        // Reads user_paid as a boolean through the safe helper, so a missing row goes through that
        // helper's default.
        boolean paid = ContentValuesUtility.getBooleanSafe(cv, "user_paid");
        return paid;
    }

    public static Boolean isProgramMetaPresent(String programShortCode) {
        String programGetQuery = "select * from program where shortcode = ?";
        String[] params = new String[]{programShortCode};
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(programGetQuery, params);
        // Checks only whether a program row exists. Its columns are not inspected.
        boolean metaPresent = cursor != null && cursor.getCount() != 0;
        if (cursor != null)
            cursor.close();
        if (metaPresent)
            return true;
        else
            return false;
    }

    public static Boolean getDietPlanVisibilityStatus() {
        // Visibility is read for whichever program is currently active.
        String activeProgramShortCode = getActiveProgramShortCode();
        boolean dietPlanVisible = true;
        String[] params = new String[]{activeProgramShortCode};
        String programGetQuery = "select diet_plan_visibility from program where shortcode = ?";
        SQLiteDatabase readableDB = MobiefitDBWrapper.instance.getReadableDB();
        Cursor cursor = readableDB.rawQuery(programGetQuery, params);
        // Returns false when there is no matching row, or when the stored value is 0 or less.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            int visibility = cursor.getInt(0);
            cursor.close();
            if (visibility > 0) {
                return dietPlanVisible;
            } else {
                return false;
            }
        } else {
            if (cursor != null)
                cursor.close();
            return false;
        }
    }

    public static String updateDietPlanVisibilityStatus(String shortcode) {
        ContentValues program = new ContentValues();
        // Only sets the flag to visible; nothing here hides the diet plan again.
        program.put("diet_plan_visibility", true);
        MobiefitDBWrapper.instance.getWritableDB().update("program", program, "shortcode=?", new String[]{shortcode});
        return "";
    }

    public static String updateDietPlanVisibilityStatus() {
        ContentValues program = new ContentValues();
        program.put("diet_plan_visibility", true);
        // Null where clause and arguments, so every program row is updated.
        MobiefitDBWrapper.instance.getWritableDB().update("program", program, null, null);
        return "";
    }

    /**
     * Stores the reminder count on the single level matched by shortcode and level number.
     */
    public static void updateLevelReminderCount(String programShortCode, int levelNo, int levelReminderCount) {
        String whereClause = "program_shortcode = ? and level = ? ";
        String[] whereArgs = new String[]{programShortCode, String.valueOf(levelNo)};
        ContentValues program = new ContentValues();
        program.put("session_reminder_count", levelReminderCount);
        MobiefitDBWrapper.instance.getWritableDB().update("program_level", program, whereClause, whereArgs);
    }

    public static ProgramLevel getCurrentProgramLevel
            (String programShortcode, String levelScheduleDate) {
        com.android.mobiefit.sdk.model.internal.Program program = getProgram(programShortcode);
        String query = "select * from program_level" +
                " where program_shortcode = ? and " +
                "level_schedule_date = ?";
        // levelScheduleDate must match the stored level_schedule_date text exactly, since the
        // comparison is plain equality.
        String[] params = new String[]{programShortcode, levelScheduleDate};
        ContentValues programLevelCV = SelectHelper.getContentValue(query, params);
        return new ProgramLevel(programLevelCV, program);
    }


    public static List<ContentValues> getLevelIdList(String shortcode) {
        String query = "select _id , level ,shortcode" +
                " from program_level" +
                " where program_shortcode = ? " +
                "order by _id ASC";
        String[] params = new String[]{shortcode};
        return SelectHelper.getContentValueList(query, params);
    }

    public static ContentValues getRestDayLevelData(String shortcode, int weekNum, int dayNumber) {
        // Looks up a rest or strength-training row by its week and day labels instead of its _id.
        String query = "select * from strength_training" +
                " where program_shortcode" +
                " = ? and label_week" +
                " = ? and label_day" +
                " = ?";
        String[] params = new String[]{shortcode, String.valueOf(weekNum), String.valueOf(dayNumber)};
        return SelectHelper.getContentValue(query, params);
    }

    public static ContentValues getRestDayLevelData(String sortCode, long rowId) {
        // Looks up the rest-day row by its _id, limited to rows of the given program.
        String query = "select * from strength_training" +
                " where program_shortcode = ? and _id"
                + " = ? ";
        String[] params = new String[]{sortCode, String.valueOf(rowId)};
        return SelectHelper.getContentValue(query, params);
    }

    public static ContentValues getStrengthTrainingData(String shortcode, long rowId) {
        // Runs the same lookup as the row-id overload of getRestDayLevelData above.
        String query = "select * from strength_training" +
                " where program_shortcode = ? and "
                + "_id = ?";
        String[] params = new String[]{shortcode, String.valueOf(rowId)};
        return SelectHelper.getContentValue(query, params);
    }

    public static ProgramLevel getStrengthTrainingLevel(String shortcode, long rowId) {
        com.android.mobiefit.sdk.model.internal.Program program = getProgram(shortcode);
        String query = "select * from strength_training" +
                " where program_shortcode = ? and "
                + "_id = ?";
        String[] params = new String[]{shortcode, String.valueOf(rowId)};
        // A strength-training row is wrapped in a ProgramLevel, so callers can treat it like a
        // regular level.
        ContentValues cv = SelectHelper.getContentValue(query, params);
        ProgramLevel programLevelObject = new ProgramLevel(cv, program);
        return programLevelObject;
    }

    public static List<SubscriptionPlan> fetchSubscriptionsList() {
        String SELECT_QUERY = "select * from subscriptions";
        // A null argument array means the query has no bound parameters.
        String[] params = null;
        List<ContentValues> cvList = SelectHelper.getContentValueList(SELECT_QUERY, params);
        return ProgramDAOHelper.fetchSubscriptionsList(cvList);
    }

    public static Integer getProgramLevelCount(String programShortCode) {
        // Counts only the stored regular levels. Strength-training and rest rows are in a separate
        // table and are not included.
        String COUNT_QUERY = "select count(_id) as count from program_level"
                + " where program_shortcode = ?";
        String[] params = new String[]{programShortCode};
        ContentValues cv = SelectHelper.getContentValue(COUNT_QUERY, params);
        return ContentValuesUtility.getIntegerSafe(cv, "count");
    }

    public static String updateUserPaidStatus(List<String> programShortCodes) {
        ContentValues program = new ContentValues();
        // Marks each listed program paid. An empty list makes no changes.
        program.put("user_paid", true);
        for (String shortcode : programShortCodes) {
            MobiefitDBWrapper.instance.getWritableDB().update("program", program, "shortcode = ? ", new String[]{shortcode});
        }
        return "";
    }

    public static int getLevelGoalDuration(long levelId) {
        // Total goal duration of all segments in one level, with the aggregate named
        // goal_duration.
        String query = "select SUM(goal_duration" +
                ") as goal_duration" +
                " from program_level_segment" +
                " where program_level_id = ? ";
        String[] params = new String[]{String.valueOf(levelId)};
        ContentValues cv = SelectHelper.getContentValue(query, params);
        return ContentValuesUtility.getIntegerSafe(cv, "goal_duration");
    }
}
