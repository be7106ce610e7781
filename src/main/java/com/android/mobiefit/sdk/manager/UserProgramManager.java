/*
 * Fetches and updates a user's fitness-program data through the DAO layer without blocking the
 * caller, delivering results to a GenericCallback on the main thread. Nearly every method wraps
 * one DAO call in an RxJava Single that runs on the io scheduler and is observed on the
 * main-thread scheduler held by MobiefitSDKContract. Success goes to onRequestSuccess and any
 * thrown exception goes to CallbackHelper.handleError. Calls share no mutable state, so they can
 * be made in any order. Because io work runs on a thread pool, callbacks from separate calls may
 * arrive in any order. The Google Fit insert takes no callback and only logs its outcome.
 */
package com.android.mobiefit.sdk.manager;

import android.content.ContentValues;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class UserProgramManager {
    /**
     * Eager singleton built in the static block when the class is first initialized. The private
     * constructor makes it the only instance.
     */
    public static final UserProgramManager instance;
    /**
     * Log tag, used only by insertGoogleFitRecords.
     */
    private static final String TAG = "UserProgramManager";

    static {
        instance = new UserProgramManager();
    }

    private UserProgramManager() {
    }

    public void getAllUProgramLevels(String shortcode, GenericCallback callback) {
    }

    /**
     * Reads the level for one program from ProgramDAO, unlike the no-argument overload below,
     * which asks UserProgramDAO for a level chosen by weekday. The Integer is boxed into the
     * callback as-is.
     */
    public void getCurrentLevel(String mProgramShortcode, GenericCallback callback) {
        // fromCallable delays the query until subscribe, which happens at once here.
        // subscribeOn(io) keeps the database read off the calling thread, and observeOn(main) lets
        // the callback touch UI. In RxJava 2, a null return from call() becomes a
        // NullPointerException routed to handleError, not a null success. The Disposable from
        // subscribe is not kept, so the request runs to the end whatever happens to the caller.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return ProgramDAO.getCurrentLevel(mProgramShortcode);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Same pipeline as above. It returns the user's level rows for a program as ContentValues, one
     * map of column values per row.
     */
    public void getAllUserLevels(String mProgramShortcode, GenericCallback callback) {
        Single.fromCallable(new Callable<List<ContentValues>>() {
            @Override
            public List<ContentValues> call() throws Exception {
                return UserProgramDAO.getAllUserLevels(mProgramShortcode);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        l -> callback.onRequestSuccess(l),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Keyed by the numeric program level id rather than a shortcode. It returns that level's
     * segment rows.
     */
    public void getLevelSegments(int programLevelId, GenericCallback callback) {
        Single.fromCallable(new Callable<List<ContentValues>>() {
            @Override
            public List<ContentValues> call() throws Exception {
                return UserProgramDAO.getLevelSegments(programLevelId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        l -> callback.onRequestSuccess(l),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Returns a String-to-Integer map built by the DAO for the given program. Callers read the
     * values by key from the success result.
     */
    public void getUserLevelDetails(String mSProgramShortCode, GenericCallback callback) {
        Single.fromCallable(new Callable<HashMap<String, Integer>>() {
            @Override
            public HashMap<String, Integer> call() throws Exception {
                return UserProgramDAO.getUserLevelDetails(mSProgramShortCode);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Takes no program filter. The DAO alone decides which programs count as active.
     */
    public void getActivePrograms(GenericCallback callback) {

        Single.fromCallable(new Callable<List<ContentValues>>() {
            @Override
            public List<ContentValues> call() throws Exception {
                return UserProgramDAO.getActivePrograms();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        c -> callback.onRequestSuccess(c),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Looks up a level from a Program object and passes index to the DAO unchanged. Any range
     * check on index is left to UserProgramDAO.getLevel.
     */
    public void getLevel(Program program, int index, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getLevel(program, index))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Overload of the above that identifies the program by its shortcode string instead of a
     * Program object.
     */
    public void getLevel(String program, int index, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getLevel(program, index))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Typed callback, so the success value arrives as a Boolean. The check for today is done
     * inside the DAO when the io thread runs it.
     */
    public void isTodayRestDay(Program program, int index, GenericCallback<Boolean> callback) {
        Single.fromCallable(() -> UserProgramDAO.isTodayRestDay(program, index))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Per-program count of completed sessions, computed by the DAO and passed straight through.
     */
    public void getCompletedSessionCount(String programShortcode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getCompletedSessionCount(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Per-program distance total from the DAO. Units and type are whatever
     * UserProgramDAO.getDistanceCovered returns.
     */
    public void getDistanceCovered(String mProgramShortcode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getDistanceCovered(mProgramShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Per-program time total, produced the same way as the distance total above.
     */
    public void getTimeSpent(String mProgramShortcode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getTimeSpent(mProgramShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Despite its name, it delegates to UserProgramDAO.getUserTotalLevels, so callers receive
     * whatever that method returns.
     */
    public void getAllMySessions(String programShortcode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getUserTotalLevels(programShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        l -> callback.onRequestSuccess(l),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * The weekday is read inside the callable, on the io thread at subscription, not when the
     * caller builds the request. It then picks the recommended level for that day.
     */
    public void getCurrentLevel(GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getRecommendedLevel(DateTimeUtility.getCurrentDayOfWeek()))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Takes a ProgramLevel and returns its segments merged with the user's status for each.
     */
    public void getSegmentsInLevelWithUserStatus(ProgramLevel session, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getSegmentsInLevelWithUserStatus(session))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        l -> callback.onRequestSuccess(l),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Typed callback; the DAO result is a String-to-String map for one level of one program. Both
     * the shortcode and the level id go to the DAO.
     */
    public void getLevelData(String shortcode, int mProgramLevelId, GenericCallback<HashMap<String, String>> callback) {

        Single.fromCallable(new Callable<HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call() throws Exception {
                return UserProgramDAO.getUserLevelData(shortcode, mProgramLevelId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));

    }

    /**
     * A write, not a read: it flags the activity with this id as eligible for sync. Whatever the
     * DAO returns is passed to onRequestSuccess.
     */
    public void markActivitySyncEligible(long activityId, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.markActivitySyncEligible(activityId))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Number of levels for the given program, as reported by the DAO.
     */
    public void getLevelCount(String mProgramShortCode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getLevelCount(mProgramShortCode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Takes no program argument. The DAO computes the maximum distance across all levels it
     * stores.
     */
    public void getMaxDistanceFromAllLevels(GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getMaxDistanceFromAllLevels())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Count of user activities with no program filter. It uses the same io-then-main pipeline as
     * every other query.
     */
    public void getUserActivityCount(GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getUserActivityCount())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));

    }

    /**
     * Highest completed activity for the program, as the DAO defines it.
     */
    public void getUserMaxDoneActivity(String mProgramShortcode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getUserMaxDoneActivity(mProgramShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        s -> callback.onRequestSuccess(s),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Reads the user's paid status. It uses no argument, so the value is not tied to any program.
     */
    public void getUserPaidStatus(GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getUserPaidStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        l -> callback.onRequestSuccess(l),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Most recent completed activity for the program, delivered to the callback as the DAO returns
     * it.
     */
    public void getUserLatestDoneActivity(String mProgramShortcode, GenericCallback callback) {
        Single.fromCallable(() -> UserProgramDAO.getUserLatestDoneActivity(mProgramShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        ua -> callback.onRequestSuccess(ua),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Fire-and-forget: there is no callback, so the caller cannot learn whether the insert
     * succeeded. The list reference is captured and read later on the io thread, which means
     * changing it after this call may change what gets inserted. Success and failure are each
     * written only as an info log line under TAG.
     */
    public void insertGoogleFitRecords(ArrayList<GoogleFitData> googleFitDataArrayList, String mProgramShortcode) {
        Single.fromCallable(() ->  UserProgramDAO.insertGoogleFitRecords(googleFitDataArrayList,mProgramShortcode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        l -> Log.i(TAG,"Success")   ,
                        e -> Log.i(TAG,"Failure"));
    }
}
