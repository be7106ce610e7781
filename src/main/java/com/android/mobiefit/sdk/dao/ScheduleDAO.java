/*
 * Builds week-by-week workout schedules for a program from level data read through ProgramDAO and
 * UserProgramDAO. Each public fetch method first produces a flat list of DaysModel entries, one
 * per level, then walks it in chunks of the program's days_per_week meta value. Each chunk is
 * wrapped in a ScheduleModel together with a per-week value from ProgramDAO.fetchWeekAvgDuration.
 * The day lists come from three builders: one places pending levels on upcoming workout weekdays
 * starting today, one follows a ScheduleManager schedule's levels, and one reads stored schedule
 * dates. Static helpers turn a level number into its week and its day within the week.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;

import com.android.mobiefit.sdk.manager.ScheduleManager;
import com.android.mobiefit.sdk.manager.helpers.ScheduleManagerHelper;
import com.android.mobiefit.sdk.model.DaysModel;
import com.android.mobiefit.sdk.model.ScheduleModel;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.Schedule;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.android.mobiefit.sdk.utils.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScheduleDAO {

    /**
     * Places the remaining levels on the weekdays returned by
     * ScheduleManagerHelper.getWorkoutDays. That call gets the next level (userLevel + 1), the
     * stored preferred days, the passed daysOfWeek, and a flag computed from the number of days
     * since the last done activity.
     */
    public static List<ScheduleModel> fetchFullProgramSchedule(int[] daysOfWeek, String programShortCode) {

        final List<ScheduleModel> scheduleModelList = new ArrayList<>();
        final boolean conditionTrue = ScheduleManagerHelper.isConditionTrue(DateTimeUtility.getDiffDays(
                UserProgramDAO.getLastDoneActivityDate(programShortCode), new Date()));
        final int userLevel = ProgramDAO.getUserHighestLevel(programShortCode);
        final List<Integer> workoutDays = ScheduleManagerHelper.getWorkoutDays(userLevel + 1, ProgramDAO.getPreferredDays(programShortCode), daysOfWeek, conditionTrue, programShortCode);

        HashMap<String, Integer> programMeta = ProgramDAO.fetchProgramMeta(programShortCode);
        List<DaysModel> daysModelList = getDaysList(userLevel, workoutDays,
                programShortCode, getMaxLevel(programMeta));
        List<DaysModel> weekModelList = new ArrayList<>();
        int weekKCalSum;
        int weekIndex = 0;
        // Splits the day list into weeks of days_per_week entries. A day whose index is a nonzero
        // multiple of days_per_week closes the week collected so far and starts a new one, and the
        // last day always closes the open week, so a short final week is kept. With days_per_week
        // 3 and seven days, weeks 1 to 3 get days 0-2, 3-5 and 6. An empty day list yields no
        // weeks, and a days_per_week of 0 makes the modulo throw ArithmeticException.
        for (int i = 0; i < daysModelList.size(); i++) {
            if (i != 0 && i % programMeta.get("days_per_week") == 0) {
                weekIndex++;
                // weekIndex is incremented before the lookup, so weeks are numbered from 1 both
                // for fetchWeekAvgDuration and in the ScheduleModel.
                weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                weekModelList = new ArrayList<>();
                weekModelList.add(daysModelList.get(i));
                // Without this check, a last day that opens a new week would leave that one-day
                // week out of the result.
                if (daysModelList.size() - 1 == i) {
                    weekIndex++;
                    weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                    scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                }
            } else {
                weekModelList.add(daysModelList.get(i));
                if (daysModelList.size() - 1 == i) {
                    weekIndex++;
                    weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                    scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                }
            }
        }
        return scheduleModelList;
    }

    /**
     * Variant for the schedule from ScheduleManager.getScheduleFor42K. Its days come from that
     * schedule's own level list and current level instead of being placed on workout weekdays,
     * then are grouped into weeks exactly as in the other overload.
     */
    public static List<ScheduleModel> fetchFullProgramSchedule(String programShortCode) {

        final List<ScheduleModel> scheduleModelList = new ArrayList<>();

        HashMap<String, Integer> programMeta = ProgramDAO.fetchProgramMeta(programShortCode);
        Schedule schedule = ScheduleManager.getScheduleFor42K(programShortCode);
        List<DaysModel> daysModelList = getDaysListWithoutAddingRestDays(schedule.levels, schedule.currentLevel,
                programShortCode);

        List<DaysModel> weekModelList = new ArrayList<>();
        int weekKCalSum;
        int weekIndex = 0;
        for (int i = 0; i < daysModelList.size(); i++) {

            if (i != 0 && i % programMeta.get("days_per_week") == 0) {
                weekIndex++;
                weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                weekModelList = new ArrayList<>();
                weekModelList.add(daysModelList.get(i));
                if (daysModelList.size() - 1 == i) {
                    weekIndex++;
                    weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                    scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                }
            } else {
                weekModelList.add(daysModelList.get(i));
                if (daysModelList.size() - 1 == i) {
                    weekIndex++;
                    weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                    scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                }
            }
        }
        return scheduleModelList;
    }

    /**
     * Turns each ProgramLevel into one DaysModel, keeping list order. Levels at or above
     * selectedLevel are upcoming: name, duration and shortcode come from
     * ProgramDAO.getCurrentLevelData, the date from the level's scheduleDate, and done is false.
     * Lower levels read the stored date and done_status through getCurrentLevelDataWithDoneStatus
     * and carry no Date object. STRENGTH_TRAINING and REST_DAY entries skip the database and keep
     * the level's own name and date, with duration 0.
     */
    private static List<DaysModel> getDaysListWithoutAddingRestDays(List<ProgramLevel> levelList, int selectedLevel, String programShortCode) {
        List<DaysModel> daysModelList = new ArrayList<>();
        for (ProgramLevel level : levelList) {
            long id = level.id;
            int levelFromDb = level.level;
            String shortcode = level.shortcode;
            // shortcode must be non-null, since equals is called on it.
            if (!shortcode.equals("STRENGTH_TRAINING")
                    && !shortcode.equals("REST_DAY")) {
                ContentValues contentValues;
                if (levelFromDb >= selectedLevel) {
                    contentValues = ProgramDAO.getCurrentLevelData(programShortCode, levelFromDb);
                    daysModelList.add(new DaysModel(id,
                            ContentValuesUtility.getStringSafe(contentValues, "name"),
                            levelFromDb,
                            DateTimeUtility.getUTCString(level.scheduleDate),
                            ContentValuesUtility.getIntegerSafe(contentValues, "duration"),
                            false,
                            level.scheduleDate, ContentValuesUtility.getStringSafe(contentValues, "shortcode")));
                } else {
                    contentValues = ProgramDAO.getCurrentLevelDataWithDoneStatus(programShortCode, levelFromDb);
                    daysModelList.add(new DaysModel(id,
                            ContentValuesUtility.getStringSafe(contentValues, "name"),
                            levelFromDb,
                            ContentValuesUtility.getStringSafe(contentValues, "date"),
                            ContentValuesUtility.getIntegerSafe(contentValues, "duration"),
                            ContentValuesUtility.getBooleanSafe(contentValues, "done_status"),
                            null, level.shortcode)
                    );
                }
            } else {
                daysModelList.add(new DaysModel(id,
                        level.name,
                        levelFromDb,
                        DateTimeUtility.getUTCString(level.scheduleDate),
                        0,
                        false,
                        level.scheduleDate, level.shortcode));
            }
        }

        return daysModelList;
    }

    /**
     * Total number of levels in the program; for example, 3 days per week over 8 weeks gives 24.
     * Both meta keys must be present, or unboxing the missing value throws NullPointerException.
     */
    private static int getMaxLevel(HashMap<String, Integer> programMeta) {
        return programMeta.get("days_per_week") * programMeta.get("total_weeks");
    }

    // Levels already reached use their recorded data; the remaining ones are placed on the next workout days.
    private static List<DaysModel> getDaysList(int userLevel, List<Integer> workoutDays,
                                               String programShortCode, int maxLevel) {
        List<DaysModel> daysModelList = new ArrayList<>();
        ContentValues contentValues;
        Date lastDate = new Date();
        // i counts the levels added so far. Levels 1 to userLevel are added first without moving
        // lastDate. After that, each pass either skips a date not in workoutDays or gives level
        // i+1 to that date, starting today. Example: with userLevel 2, maxLevel 5, workout days
        // Monday, Wednesday and Friday, and today a Tuesday, levels 1-2 come from stored data,
        // then 3 falls on Wednesday, 4 on Friday and 5 on Monday. While levels remain, workoutDays
        // must hold a value getDayOfWeek can return, or the loop never ends.
        int i = 0;
        do {
            if (i >= userLevel) {
                if (!workoutDays.contains(DateTimeUtility.getDayOfWeek(lastDate))) {
                    lastDate = DateTimeUtility.addDays(lastDate, 1);
                } else {
                    i++;
                    // Upcoming levels get done false and the computed date. The date is advanced
                    // afterwards so that no two levels share a day.
                    contentValues = ProgramDAO.getCurrentLevelData(programShortCode, i);
                    DaysModel daysModel = new DaysModel(ContentValuesUtility.getStringSafe(contentValues, "name"),
                            i, DateTimeUtility.getUTCString(lastDate),
                            ContentValuesUtility.getIntegerSafe(contentValues, "duration"),
                            false, lastDate, "NA");
                    lastDate = DateTimeUtility.addDays(lastDate, 1);
                    daysModelList.add(daysModel);
                }
            } else {
                i++;
                contentValues = ProgramDAO.getCurrentLevelDataWithDoneStatus(programShortCode, i);
                daysModelList.add(new DaysModel(ContentValuesUtility.getStringSafe(contentValues, "name"),
                        i,
                        ContentValuesUtility.getStringSafe(contentValues, "date"),
                        ContentValuesUtility.getIntegerSafe(contentValues, "duration"),
                        ContentValuesUtility.getBooleanSafe(contentValues, "done_status"),
                        null, "NA"));
            }
        } while (i < maxLevel);
        return daysModelList;
    }

    /**
     * Schedule for custom programs: each level's date and data come from stored level records
     * through the three-argument getDaysList, then are grouped into weeks as in
     * fetchFullProgramSchedule.
     */
    public static List<ScheduleModel> fetchFullCustomProgramSchedule(String programShortCode) {

        final List<ScheduleModel> scheduleModelList = new ArrayList<>();

        HashMap<String, Integer> programMeta = ProgramDAO.fetchProgramMeta(programShortCode);
        List<DaysModel> daysModelList = getDaysList(ProgramDAO.getUserHighestLevel(programShortCode),
                programShortCode, getMaxLevel(programMeta));
        List<DaysModel> weekModelList = new ArrayList<>();
        int weekKCalSum;
        int weekIndex = 0;
        for (int i = 0; i < daysModelList.size(); i++) {

            if (i != 0 && i % programMeta.get("days_per_week") == 0) {
                weekIndex++;
                weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                weekModelList = new ArrayList<>();
                weekModelList.add(daysModelList.get(i));
                if (daysModelList.size() - 1 == i) {
                    weekIndex++;
                    weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                    scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                }
            } else {
                weekModelList.add(daysModelList.get(i));
                if (daysModelList.size() - 1 == i) {
                    weekIndex++;
                    weekKCalSum = Utilities.getIntValue(ProgramDAO.fetchWeekAvgDuration(programShortCode, weekIndex));
                    scheduleModelList.add(new ScheduleModel(weekKCalSum, weekIndex, programMeta.get("days_per_week"), weekModelList));
                }
            }
        }
        return scheduleModelList;
    }

    /**
     * Reads levels 1 to maxLevel in order. Because this is a do-while, level 1 is read even when
     * maxLevel is 0 or less. Each entry takes name, duration and level_schedule_date from
     * getCurrentLevelData, and the date string is also parsed through stringToDateSafe.
     */
    private static List<DaysModel> getDaysList(int userLevel, String programShortCode, int maxLevel) {
        List<DaysModel> daysModelList = new ArrayList<>();
        ContentValues contentValues;
        int i = 0;
        do {
            i++;
            contentValues = ProgramDAO.getCurrentLevelData(programShortCode, i);
            boolean doneStatus;
            // A level with duration 0 counts as not done without a second query; otherwise
            // done_status is read from getCurrentLevelDataWithDoneStatus.
            if (ContentValuesUtility.getIntegerSafe(contentValues, "duration") == 0)
                doneStatus = false;
            else {
                doneStatus = ContentValuesUtility.getBooleanSafe(
                        ProgramDAO.getCurrentLevelDataWithDoneStatus(programShortCode, i),
                        "done_status");
            }
            DaysModel daysModel = new DaysModel(ContentValuesUtility.getStringSafe(contentValues, "name"),
                    i, ContentValuesUtility.getStringSafe(contentValues, "level_schedule_date"),
                    ContentValuesUtility.getIntegerSafe(contentValues, "duration"),
                    doneStatus,
                    DateTimeUtility.stringToDateSafe(ContentValuesUtility.getStringSafe(contentValues, "level_schedule_date")), "NA");
            daysModelList.add(daysModel);

        } while (i < maxLevel);
        return daysModelList;
    }

    @Deprecated
    private static long getDiffDays(String programShortCode) {
        // Counts the days between the stored date of the user's highest level and the current
        // time, passing both as strings to DateTimeUtility.getDiffDays.
        String levelTimeStamp = UserProgramDAO.getUserHighestLevelDate(programShortCode);
        String currentDate = DateTimeUtility.getUTCString(new Date());
        return DateTimeUtility.getDiffDays(levelTimeStamp, currentDate);
    }

    /**
     * Week number, counted from 1, that contains a level. A level on the last day of its week
     * divides evenly, so level 6 at 3 days per week is week 2; otherwise the partial week counts,
     * so level 8 gives 8 / 3 + 1 = 3. Both arguments 0 return 0, while daysPerWeek 0 with a
     * nonzero level throws ArithmeticException.
     */
    public static int getWeek(int lastDayLevel, int daysPerWeek) {
        if (lastDayLevel == 0 && daysPerWeek == 0)
            return 0;
        return getDay(lastDayLevel, daysPerWeek) == daysPerWeek ?
                lastDayLevel / daysPerWeek
                : lastDayLevel / daysPerWeek + 1;
    }

    /**
     * Position of a level within its week, from 1 to daysPerWeek: level 8 at 3 days per week gives
     * (7 % 3) + 1 = 2. Level 0 with a nonzero daysPerWeek gives 0, because Java's remainder of -1
     * is -1.
     */
    public static int getDay(int lastDayLevel, int daysPerWeek) {
        if (lastDayLevel == 0 && daysPerWeek == 0)
            return 0;
        return ((lastDayLevel - 1) % daysPerWeek) + 1;
    }

    /**
     * Number of levels before the given week begins; for example, week 3 at 3 days per week gives
     * 6.
     */
    private static int getProgramLevel(int programWeek, int daysPerWeek) {
        return programWeek * daysPerWeek - daysPerWeek;
    }
}
