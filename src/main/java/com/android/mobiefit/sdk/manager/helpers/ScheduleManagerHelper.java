/*
 * Builds day-by-day workout schedules from an ordered list of program levels, and stores each
 * program's workout weekdays in the program_schedule table. Each scheduler drains a queue copy of
 * the levels and walks forward from the current date one slot per loop pass. A workout slot gets
 * the next real level, and any other slot gets a filler rest entry. Levels behind the user's
 * position are handled first. The 42K variants choose rest slots by position in a 7-day cycle,
 * with getWorkoutDaysForC242K dropping one weekly slot in most weeks, and they read rest-day
 * content through ProgramDAO.
 */
package com.android.mobiefit.sdk.manager.helpers;

import android.content.ContentValues;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

public class ScheduleManagerHelper {

    /**
     * Levels below progressDay are copied through undated and use no calendar days. After that,
     * each pass covers one calendar day starting today. A day whose getDayOfWeek value is not in
     * workoutDays gets a new entry with the pending level number and that date, and a workout day
     * gets the pending level itself. Example: with progressDay 3 and levels 1 to 4, levels 1 and 2
     * come out undated; if today is a rest day and tomorrow a workout day, a filler numbered 3
     * dated today comes before level 3 dated tomorrow.
     */
    public static List<ProgramLevel> getScheduleData(final int progressDay, final int[] workoutDays, List<ProgramLevel> levels) {
        // Boxed so that List.contains can test a weekday value.
        List<Integer> days = new ArrayList<>();
        for (int workoutDay : workoutDays) {
            days.add(workoutDay);
        }
        // The queue copy leaves the caller's list untouched; with an empty list the first remove
        // throws NoSuchElementException.
        Queue<ProgramLevel> queue = new LinkedList<>(levels);
        List<ProgramLevel> scheduledLevels = new ArrayList<>();
        Date lastDate = new Date();
        ProgramLevel level = queue.remove();
        // Level number put on filler entries, refreshed whenever a level is taken from the queue.
        int currentLevel = level.level;
        do {
            if (level.level < progressDay) {
                scheduledLevels.add(level);
                try {
                    level = queue.remove();
                    currentLevel = level.level;
                } catch (NoSuchElementException e) {
                    // An exhausted queue ends the loop; continue in a do-while jumps straight to
                    // the level != null check.
                    level = null;
                }
                continue;
            }
            // Checking if the next date is workout date.
            if (!days.contains(DateTimeUtility.getDayOfWeek(lastDate))) {
                ProgramLevel _level = new ProgramLevel();
                _level.level = currentLevel;
                _level.scheduleDate = lastDate;
                scheduledLevels.add(_level);
                // A filler does not consume the pending level, so the same level is tried again on
                // the next day.
                lastDate = DateTimeUtility.addDays(lastDate, 1);
            } else {
                level.scheduleDate = lastDate;
                scheduledLevels.add(level);
                lastDate = DateTimeUtility.addDays(lastDate, 1);
                try {
                    level = queue.remove();
                    currentLevel = level.level;
                } catch (NoSuchElementException e) {
                    level = null;
                }
            }
        } while (level != null);
        return scheduledLevels;
    }

    /***
     * This will schedule program levels for 42K
     *
     * @param progressDay  day where user is.
     * @param workoutDays  workout days for 1st week.
     * @param levels       program levels to schedule.
     * @return scheduled data for further processing
     */
    public static List<ProgramLevel> getScheduleDataFor42k(final int progressDay, final int[] workoutDays, List<ProgramLevel> levels) {
        Queue<ProgramLevel> queue = new LinkedList<>(levels);
        List<ProgramLevel> scheduledLevels = new ArrayList<>();
        Date lastDate = new Date();
        ProgramLevel level = queue.remove();
        int currentLevel = level.level;
        // Week and day of the last level emitted; each rest entry moves currentDay on through
        // getDayNo, so consecutive rest days ask ProgramDAO for successive day numbers.
        int currentWeek = level.week;
        int currentDay = level.day;
        // Counts every loop pass, including passes for levels before progressDay; modulo 7 it
        // gives the cycle slot tested against the workout days, which is independent of the
        // calendar weekday.
        int daysWhileScheduling = 0;
        do {
            int[] workoutDaysForC242K;
            // From week 10 on, except week 18, all workout days apply
            if (level.week != 18 && level.week > 9) {
                workoutDaysForC242K = getWorkoutDaysForC242K(2, workoutDays);
            } else
                workoutDaysForC242K = getWorkoutDaysForC242K(1, workoutDays);
            if (level.level < progressDay) {
                scheduledLevels.add(level);
                currentWeek = level.week;
                currentDay = level.day;
                try {
                    level = queue.remove();
                    currentLevel = level.level;
                } catch (NoSuchElementException e) {
                    level = null;
                }
                daysWhileScheduling++;
                continue;
            }

            // Example: on the ninth pass daysWhileScheduling is 8, which gives slot 1.
            int currentDayOfStaticDays = daysWhileScheduling % 7;
            // Checking if the next date is workout date.
            if (!contains(workoutDaysForC242K, currentDayOfStaticDays)) {
                // Rest content is looked up for the pending level's week and for the day after
                // currentDay.
                ContentValues restDayLevel = ProgramDAO.getRestDayLevelData(level.program.shortcode, getWeekNo(level, currentWeek, currentDay), getDayNo(level, currentDay));
                currentDay = getDayNo(level, currentDay);
                ProgramLevel _level = new ProgramLevel();
                _level.week = ContentValuesUtility.getIntegerSafe(restDayLevel, "label_week");
                _level.day = ContentValuesUtility.getIntegerSafe(restDayLevel, "label_day");
                _level.description = ContentValuesUtility.getStringSafe(restDayLevel, "description");
                _level.restDay = true;
                _level.name = ContentValuesUtility.getStringSafe(restDayLevel, "name");
                _level.shortcode = ContentValuesUtility.getStringSafe(restDayLevel, "shortcode");
                _level.id = ContentValuesUtility.getLongSafe(restDayLevel, "_id");
                _level.level = currentLevel;
                // This will be skipping days till we come to a valid workout date.
                // If workout date is on very 1st day of the 1st week the dummy level to hold date
                if (contains(workoutDays, DateTimeUtility.getDayOfWeek(lastDate)) && level.level == 1 && currentDayOfStaticDays == 0) {
                    _level.level = 0;
                    _level.scheduleDate = null;
                    scheduledLevels.add(_level);
                } else {
                    _level.level = currentLevel;
                    _level.scheduleDate = lastDate;
                    scheduledLevels.add(_level);
                    lastDate = DateTimeUtility.addDays(lastDate, 1);
                }

            } else {
                // A workout slot dates the level and records its week and day as the base for
                // later rest lookups before moving to the next calendar day.
                level.scheduleDate = lastDate;
                scheduledLevels.add(level);
                currentWeek = level.week;
                currentDay = level.day;
                lastDate = DateTimeUtility.addDays(lastDate, 1);
                try {
                    level = queue.remove();
                    currentLevel = level.level;
                } catch (NoSuchElementException e) {
                    level = null;
                }
            }
            daysWhileScheduling++;
        } while (level != null);
        return scheduledLevels;
    }
    /**
     * Day number after currentDay, wrapping 7 to 1; level 1 always maps to day 1. Example:
     * currentDay 3 on level 5 gives 4, and currentDay 7 gives 1.
     */
    private static int getDayNo(ProgramLevel level, int currentDay){
        return (currentDay != 7 && level.level != 1) ? (currentDay + 1) : 1;
    }
    /**
     * Both branches return level.week, so currentWeek and currentDay don't change the result.
     */
    private static int getWeekNo(ProgramLevel level, int currentWeek, int currentDay){
        if (currentDay == 7) {
            return level.week;
        }else {
            return level.week;
        }
    }
    /**
     * Uses the same 7-day slot rule as getScheduleDataFor42k, except that levels before startLevel
     * also run through the slot cycle. Those levels get undated rest entries between them instead
     * of being copied straight through, and none of them moves lastDate.
     */
    public static List<ProgramLevel> getScheduleProperDataFor42k(ProgramLevel startLevel, final int[] workoutDays, List<ProgramLevel> levels) {
        Queue<ProgramLevel> queue = new LinkedList<>(levels);
        List<ProgramLevel> scheduledLevels = new ArrayList<>();
        Date lastDate = new Date();
        ProgramLevel level = queue.remove();
        int currentLevel = level.level;
        int currentWeek = level.week;
        int currentDay = level.day;
        int daysWhileScheduling = 0;
        do {
            int[] workoutDaysForC242K;
            // From week 10 on, except week 18, all workout days apply
            if (level.week != 18 && level.week > 9) {
                workoutDaysForC242K = getWorkoutDaysForC242K(2, workoutDays);
            } else
                workoutDaysForC242K = getWorkoutDaysForC242K(1, workoutDays);
            if (level.level < startLevel.level) {
                // Pre-start levels still use up cycle slots, so the slot count lines up with the
                // program's week layout when startLevel is reached.
                int currentDayOfStaticDays = daysWhileScheduling % 7;
                // Checking if the next date is workout date.
                if (!contains(workoutDaysForC242K, currentDayOfStaticDays)) {
                    ContentValues restDayLevel = ProgramDAO.getRestDayLevelData(level.program.shortcode, getWeekNo(level, currentWeek, currentDay), getDayNo(level, currentDay));
                    currentDay = getDayNo(level, currentDay);
                    ProgramLevel _level = new ProgramLevel();
                    _level.level = level.level;
                    // The entry keeps currentLevel, which is the last pre-start level emitted, or
                    // the first level if none has been emitted yet.
                    _level.level = currentLevel;
                    _level.week = ContentValuesUtility.getIntegerSafe(restDayLevel, "label_week");
                    _level.day = ContentValuesUtility.getIntegerSafe(restDayLevel, "label_day");
                    _level.description = ContentValuesUtility.getStringSafe(restDayLevel, "description");
                    _level.restDay = true;
                    _level.name = ContentValuesUtility.getStringSafe(restDayLevel, "name");
                    _level.shortcode = ContentValuesUtility.getStringSafe(restDayLevel, "shortcode");
                    _level.id = ContentValuesUtility.getLongSafe(restDayLevel, "_id");
                    scheduledLevels.add(_level);
                } else {
                    scheduledLevels.add(level);
                    // currentLevel is taken from the level being emitted, before the next removal,
                    // so in this branch it trails the queue head by one level.
                    currentLevel = level.level;
                    currentWeek = level.week;
                    currentDay = level.day;
                    try {
                        level = queue.remove();
                    } catch (NoSuchElementException e) {
                        level = null;
                    }
                }
                daysWhileScheduling++;
                continue;
            }
            int currentDayOfStaticDays = daysWhileScheduling % 7;
            // Checking if the next date is workout date.
            if (!contains(workoutDaysForC242K, currentDayOfStaticDays)) {
                ContentValues restDayLevel = ProgramDAO.getRestDayLevelData(level.program.shortcode, getWeekNo(level, currentWeek, currentDay), getDayNo(level, currentDay));
                currentDay = getDayNo(level, currentDay);
                ProgramLevel _level = new ProgramLevel();
                _level.week = ContentValuesUtility.getIntegerSafe(restDayLevel, "label_week");
                _level.day = ContentValuesUtility.getIntegerSafe(restDayLevel, "label_day");
                _level.description = ContentValuesUtility.getStringSafe(restDayLevel, "description");
                _level.restDay = true;
                _level.name = ContentValuesUtility.getStringSafe(restDayLevel, "name");
                _level.shortcode = ContentValuesUtility.getStringSafe(restDayLevel, "shortcode");
                _level.id = ContentValuesUtility.getLongSafe(restDayLevel, "_id");
                // This will be skipping days till we come to a valid workout date.
                if (contains(workoutDaysForC242K, DateTimeUtility.getDayOfWeek(lastDate)) && level.level == startLevel.level) {
                    _level.level = currentLevel;
                    scheduledLevels.add(_level);
                } else {
                    _level.level = level.level;
                    _level.scheduleDate = lastDate;
                    scheduledLevels.add(_level);
                    lastDate = DateTimeUtility.addDays(lastDate, 1);
                }
            } else {
                level.scheduleDate = lastDate;
                scheduledLevels.add(level);
                currentWeek = level.week;
                currentDay = level.day;
                lastDate = DateTimeUtility.addDays(lastDate, 1);
                try {
                    level = queue.remove();
                    currentLevel = level.level;
                } catch (NoSuchElementException e) {
                    level = null;
                }
            }
            daysWhileScheduling++;
        } while (level != null);
        return scheduledLevels;
    }

    /***
     * This will return the workout days to use
     *
     * @param type    program type.
     * @param workout workout days.
     * @param static5k  static workout days, stored for the program when used.
     * @return workout days.
     */
    public static int[] getWorkoutDays(final int type, final int[] workout, final int[] static5k, boolean is5kStepLevelData, String programShortcode) {
        // Only type 1 or 5K step data reach the database; any other call returns workout as given.
        if (type != 1 && !is5kStepLevelData) {
            return workout;
        }
        int[] setZero = new int[]{7, 8, 9, 10, 11, 12};
        updateWorkoutDays(setZero, programShortcode);
        // The same static5k array that was written is returned.
        updateWorkoutDays(static5k, programShortcode);
        return static5k;
    }

    /**
     * List form of the array overload, with the same database writes; static5k comes back as a new
     * ArrayList.
     */
    public static List<Integer> getWorkoutDays(final int type, final List<Integer> workout, final int[] static5k, boolean is5kStepLevelData, String programShortcode) {
        if (type != 1 && !is5kStepLevelData) {
            return workout;
        }
        int[] setZero = new int[]{7, 8, 9, 10, 11, 12};
        updateWorkoutDays(setZero, programShortcode);
        updateWorkoutDays(static5k, programShortcode);
        return getArrayList(static5k);
    }

    private static List<Integer> getArrayList(int[] array) {
        List<Integer> workout = new ArrayList<>();
        for (int day : array) {
            workout.add(day);
        }
        return workout;
    }

    /**
     * Pairs the i-th program_schedule row of the program, in the order the select returns, with
     * days[i], and updates that row's week_day by _id. days needs at least as many entries as the
     * program has rows.
     */
    private static void updateWorkoutDays(int[] days, String programShortcode) {
        List<ContentValues> data = getProgramWorkoutDays(programShortcode);
        for (int i = 0; i < data.size(); i++) {
            int id = ContentValuesUtility.getIntegerSafe(data.get(i), "_id");
            ContentValues values = new ContentValues();
            values.put("week_day", days[i]);
            MobiefitDBWrapper.instance.getWritableDB().update("program_schedule", values, "_id=" + id, null);
        }
    }

    private static List<ContentValues> getProgramWorkoutDays(String programShortcode) {
        return SelectHelper.getContentValueList("select * from program_schedule where program_shortcode = ?",
                new String[]{programShortcode});
    }
    /***
     * This will return workout days; for type 1 the third day is left out
     * @param type 1st week or other weeks
     * @param static5k default week days
     * @return changed week days
     */
    public static int[] getWorkoutDaysForC242K(final int type, final int[] static5k){
        switch (type){
            case 1:
                // The result is one shorter than static5k; static5k needs at least three entries
                // for the index-2 removal.
                int[] workoutDays = new int[(static5k.length - 1)];
                List<Integer> listWorkoutDays = new ArrayList<>();
                int pos = 0;
                for (int day: static5k) {
                    listWorkoutDays.add(day);
                }
                // An int argument selects List.remove(int index), so this drops the third entry,
                // not the value 2. Example: {0,2,4,5} becomes {0,2,5}.
                listWorkoutDays.remove(2);
                for (int day: listWorkoutDays) {
                    workoutDays[pos] = day;
                    pos = pos + 1;
                }
                return workoutDays;
            case 2:
                // Returns the caller's array itself, not a copy.
                return static5k;
            default:
                return static5k;
        }
    }

    /**
     * True only for values greater than 3.
     */
    public static boolean isConditionTrue(long scheduledDate) {
        return scheduledDate > 3;
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int[] array, int value) {
        for (int j = 0; j < array.length; j++) {
            if (value == array[j])
                return true;
        }
        return false;
    }
}
