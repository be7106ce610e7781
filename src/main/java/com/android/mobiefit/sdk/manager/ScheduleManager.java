/*
 * Builds workout schedules for the SDK's fitness programs and answers related questions: whether
 * calibration is needed, the last or crashed activity, and whether a level can be resumed. Each
 * asynchronous method wraps a synchronous worker or DAO call in an RxJava Single that runs on the
 * io scheduler and reports to a GenericCallback on the SDK's main-thread scheduler. The schedule
 * builders start from the recommended level for the current day of week, read the program's
 * workout days and all levels with status, and pass them to ScheduleManagerHelper. The rest-day
 * variant then rebuilds the list so that the levels before the recommended one are interleaved
 * with rest entries.
 */
package com.android.mobiefit.sdk.manager;

import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.dao.ScheduleDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.helpers.ScheduleManagerHelper;
import com.android.mobiefit.sdk.model.ScheduleModel;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.Schedule;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Queue;

public class ScheduleManager {


    /**
     * Created on the first call to singleton(). The class has no instance fields, and only the
     * shortcode-only fetchFullProgramSchedule needs an instance.
     */
    private static ScheduleManager sSingleton;

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized ScheduleManager singleton() {
        if(sSingleton == null) {
            sSingleton = new ScheduleManager();
        }
        return sSingleton;
    }

    /**
     * Failures thrown by the DAO or helper calls reach onRequestFailure with the exception's
     * message, which can be null.
     */
    public static void getSchedule(final GenericCallback callback) {
        Single.fromCallable(() -> getScheduleSynchronous())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(schedule -> callback.onRequestSuccess(schedule), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    /**
     * Delivers the Boolean from isCalibrationTestNeededSynchronous, which applies the seven-day
     * rule.
     */
    public static void isCalibrationTestNeeded(final GenericCallback callback) {
        Single.fromCallable(() -> isCalibrationTestNeededSynchronous())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(aBoolean -> callback.onRequestSuccess(aBoolean), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    /**
     * Looks up the last activity for the level's program shortcode and level number.
     */
    public static void getLastUserActivity(final ProgramLevel level, final GenericCallback callback) {
        Single.fromCallable(() -> getLastUserActivitySynchronous(level))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(ua -> callback.onRequestSuccess(ua), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    /**
     * Each restDaysIndex entry is a day index from 0 to 6. The shortcode "C242K" is routed to
     * getScheduleFor42K.
     */
    public static void getScheduleWithRestDays(final int[] restDaysIndex, final String shortcode, final GenericCallback callback) {
        Single.fromCallable(() -> getScheduleWithRestDaysSynchronous(restDaysIndex, shortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(schedule1 -> callback.onRequestSuccess(schedule1), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    /**
     * Uses the custom recommended level, and keeps rest days as they are stored instead of
     * computing them.
     */
    public static void getScheduleWithIncludedRestDays(final GenericCallback callback) {
        Single.fromCallable(() -> getScheduleWithIncludedRestDaysSynchronous())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(schedule1 -> callback.onRequestSuccess(schedule1), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    /**
     * Builds a schedule from program data alone, so it does not depend on the user's recommended
     * level.
     */
    public static void getPreview(final String shortcode, final GenericCallback callback) {
        Single.fromCallable(() -> getPreviewSynchronous(shortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(schedule -> callback.onRequestSuccess(schedule), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    public static void getCrashedUserActivity(final GenericCallback callback) {
        Single.fromCallable(() -> getCrashedUserActivitySynchronous())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(crashedUserActivity -> callback.onRequestSuccess(crashedUserActivity), e -> callback.onRequestFailure(e, e.getMessage()));
    }

    /**
     * Calls UserProgramDAO directly because there is no synchronous wrapper for this check.
     */
    public static void isResumeable(final String shortCode, final int level, final GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.isResumeable(shortCode, level))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(resumeable -> callback.onRequestSuccess(resumeable), e -> callback.onRequestFailure(e, e.getMessage()));
    }


    private static Schedule getScheduleSynchronous() {
        // The recommended level depends on the current day of week, and its program supplies both
        // the workout days and the level list.
        ProgramLevel recommendedLevel = UserProgramDAO.getRecommendedLevelWithoutSegments(DateTimeUtility.getCurrentDayOfWeek());
        Log.i("Calibration", recommendedLevel.toString());
        int[] workoutDays = UserProgramDAO.getWorkoutDays(recommendedLevel.program.id);
        List<ProgramLevel> allLevels = UserProgramDAO.getAllLevelsWithStatus(recommendedLevel.program);

        // The schedule is anchored at the recommended level number, which the helper uses as its
        // starting point.
        Schedule result = new Schedule(recommendedLevel.level, ScheduleManagerHelper.getScheduleData(recommendedLevel.level, workoutDays, allLevels));
        return result;
    }

    private static Schedule getPreviewSynchronous(final String shortcode) {
        Program program = ProgramDAO.getProgram(shortcode);
        // A fixed preview pattern of five workout day indexes, so that every user sees the same
        // layout.
        int[] workoutDays = {0, 1, 3, 5, 6};
        List<ProgramLevel> allLevels = UserProgramDAO.getAllLevelsWithStatus(program);

        // Level 0 is passed as the starting level, so the preview begins at the start of the
        // program whatever the user's progress.
        Schedule result = new Schedule(0, ScheduleManagerHelper.getScheduleData(0, workoutDays, allLevels));
        return result;
    }

    public static boolean isCalibrationTestNeededSynchronous() {
        Date lastDoneActivityDate = UserProgramDAO.getLastDoneActivityDate();
        Date crtDate = new Date();
        // True only when more than seven days separate the last done activity and now. For
        // example, 8 days gives 8 > 7, which is true, and exactly 7 gives false.
        return DateTimeUtility.getDiffDays(lastDoneActivityDate, crtDate) > 7;
    }

    private static UserActivity getLastUserActivitySynchronous(final ProgramLevel level) {
        if (level.program != null) {
            return UserProgramDAO.getLastUserActivity(level.program.shortcode, level.level);
        } else {
            return null;
        }
    }

    private static UserActivity getCrashedUserActivitySynchronous() {
        return UserProgramDAO.getCrashedUserActivity();
    }

    /**
     * A linear scan that returns true on the first match. An empty array returns false.
     */
    public static boolean contains(final int[] arr, final int key) {
        for (int value : arr) {
            if (value == key) {
                return true;
            }
        }
        return false;
    }

    private static Schedule getScheduleWithRestDaysSynchronous(int[] programUserRests, String currentProgramShortCode) {
        List<ProgramLevel> levelsModified = new ArrayList<ProgramLevel>();

        // The 42K program skips the rest-day and recency logic below.
        if (currentProgramShortCode.equals("C242K")) {
            return getScheduleFor42K(currentProgramShortCode);
        }

        ProgramLevel recommendedLevel = UserProgramDAO.getRecommendedLevelWithoutSegments(DateTimeUtility.getCurrentDayOfWeek());
        Date lastDoneActivityDate = UserProgramDAO.getLastDoneActivityDate(currentProgramShortCode);
        // Days since the last done activity in this program. The helper turns this into a flag
        // that changes how workout days are chosen.
        long diffDays = DateTimeUtility.getDiffDays(lastDoneActivityDate, new Date());
        boolean conditionTrue = ScheduleManagerHelper.isConditionTrue(diffDays);

        //programUserWorkoutDays
        int[] workoutDays;
        workoutDays = UserProgramDAO.getWorkoutDays(recommendedLevel.program.id);

        //new workout days based on rest days set by user
        int[] programWorkoutDays = ScheduleManagerHelper.getWorkoutDays(recommendedLevel.level, workoutDays, programUserRests, conditionTrue, currentProgramShortCode);
        List<ProgramLevel> allLevels = UserProgramDAO.getAllLevelsWithStatus(recommendedLevel.program);

        List<ProgramLevel> scheduledLevels = ScheduleManagerHelper.getScheduleData(recommendedLevel.level, programWorkoutDays, allLevels);

        // At level 1 there are no earlier levels to lay out, so the helper's list is returned
        // unchanged.
        if (recommendedLevel.level == 1) {
            Schedule scheduleR = new Schedule(recommendedLevel.level, scheduledLevels);
            return scheduleR;
        }
        // A queue, so that earlier levels are consumed in schedule order while the day index
        // advances.
        Queue<ProgramLevel> sortedLevels = new LinkedList<ProgramLevel>(scheduledLevels);

        //get the first level
        ProgramLevel level = sortedLevels.remove();
        int index = 0;
        // Walks day indexes from 0. Each rest day adds a rest entry labelled with the upcoming
        // level's number, and each workout day adds the current level and dequeues the next one.
        // The walk stops when the queue is empty or the next level reaches the recommended level.
        // For example, with workout days {0,2,4} and recommended level 3, the output is L1,
        // rest(2), L2, and the loop stops holding L3.
        do {
            // index % 7 maps a running day count onto the weekly day index.
            if (!contains(programWorkoutDays, index % 7)) {
                //current index is a rest day
                ProgramLevel rest = new ProgramLevel();
                rest.level = level.level;
                levelsModified.add(rest);
            } else {
                levelsModified.add(level);
                level = null;
                try {
                    // An empty queue leaves level null, which ends the loop.
                    level = sortedLevels.remove();
                } catch (NoSuchElementException e) {
                }
            }
            index++;
        } while (level != null && level.level < recommendedLevel.level);

        // Finds where the stopping level sits in the helper's list. The value stays 0 if no entry
        // has that level number.
        int levelIndex = 0;  //index of first level added for rest day calculation
        for (int i = 0; i < scheduledLevels.size(); i++) {
            if (scheduledLevels.get(i).level == level.level) {
                levelIndex = i;
                break;
            }
        }

        // Inserts a rest entry, numbered one below the stopping level, before it unless that entry
        // is already a rest day. This keeps a break between the rebuilt prefix and the rest of the
        // schedule.
        if (!scheduledLevels.get(levelIndex).restDay) {
            ProgramLevel rest = new ProgramLevel();
            rest.level = level.level - 1;
            levelsModified.add(rest);
        }

        // Appends the helper's entries from the stopping level to the end unchanged.
        for (; levelIndex < scheduledLevels.size(); levelIndex++) {
            levelsModified.add(scheduledLevels.get(levelIndex));
        }

        Schedule schedule = new Schedule(recommendedLevel.level, levelsModified);
        return schedule;
    }

    /**
     * The level-1 schedule and later schedules use different 42K helpers; only the later one
     * receives the whole recommended level object. User rest days and recency play no part here.
     */
    public static Schedule getScheduleFor42K(String currentProgramShortCode) {

        List<ProgramLevel> scheduledLevels;

        ProgramLevel recommendedLevel = UserProgramDAO.getRecommendedLevelWithoutSegments(DateTimeUtility.getCurrentDayOfWeek());

        //programUserWorkoutDays
        int[] workoutDays;
        workoutDays = UserProgramDAO.getWorkoutDays(recommendedLevel.program.id);
        List<ProgramLevel> allLevels = UserProgramDAO.getAllLevelsWithStatus(recommendedLevel.program);

        if (recommendedLevel.level == 1) {
            scheduledLevels = ScheduleManagerHelper.getScheduleDataFor42k(recommendedLevel.level, workoutDays, allLevels);
            Schedule schedule = new Schedule(recommendedLevel.level, scheduledLevels);
            return schedule;
        }

        scheduledLevels = ScheduleManagerHelper.getScheduleProperDataFor42k(recommendedLevel, workoutDays, allLevels);
        Schedule schedule = new Schedule(recommendedLevel.level, scheduledLevels);
        return schedule;
    }

    private static Schedule getScheduleWithIncludedRestDaysSynchronous() {
        ProgramLevel recommendedLevel = UserProgramDAO.getRecommendedCustomLevelWithoutSegments(DateTimeUtility.getCurrentDayOfWeek());

        List<ProgramLevel> allLevels = UserProgramDAO.getAllLevelsWithStatus(recommendedLevel.program);

        //tag rest day levels and set schedule dates for today or later
        for (int i = 0; i < allLevels.size(); i++) {
            // Levels stored with the shortcode "restday", compared without regard to case, are
            // flagged as rest days for display.
            if (allLevels.get(i).shortcode.equalsIgnoreCase("restday"))
                allLevels.get(i).restDay = true;

            // Formatting now as yyyy-MM-dd drops the time of day, so a level dated today can
            // compare equal after both dates are parsed the same way. after() covers later dates.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date levelDate = DateTimeUtility.stringToDateSafe(allLevels.get(i).levelScheduleDate);
            if (levelDate.after(new Date()) || levelDate.equals(DateTimeUtility.stringToDateSafe(formatter.format(new Date())))) {
                // Levels dated before today keep whatever scheduleDate they already had.
                allLevels.get(i).scheduleDate = levelDate;
            }
        }

        return new Schedule(recommendedLevel.level, allLevels);
    }

    /**
     * Static variant that takes explicit workout days. Errors go through
     * CallbackHelper.handleError instead of calling onRequestFailure directly.
     */
    public static void fetchFullProgramSchedule(int[] workoutDays, String shortcode, final GenericCallback<List<ScheduleModel>> callback) {
        Single.fromCallable(() -> ScheduleDAO.fetchFullProgramSchedule(workoutDays, shortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(scheduleModels -> callback.onRequestSuccess(scheduleModels), e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * An instance method, so it must be reached through singleton(). The DAO supplies the workout
     * days from the shortcode alone.
     */
    public void fetchFullProgramSchedule(String shortcode, final GenericCallback<List<ScheduleModel>> callback) {
        Single.fromCallable(() -> ScheduleDAO.fetchFullProgramSchedule(shortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(scheduleModels -> callback.onRequestSuccess(scheduleModels), e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Custom-program counterpart, with the same io-to-main-thread flow and error handling.
     */
    public static void fetchFullCustomProgramSchedule(String shortcode, final GenericCallback<List<ScheduleModel>> callback) {
        Single.fromCallable(() -> ScheduleDAO.fetchFullCustomProgramSchedule(shortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(scheduleModels -> callback.onRequestSuccess(scheduleModels), e -> CallbackHelper.handleError(e, callback));
    }
}
