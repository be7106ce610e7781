/*
 * Exposes user profile, run and step data to callers by running each read or network-and-store
 * step off the main thread and delivering the outcome on the SDK's main-thread scheduler. Read
 * methods wrap a single UserProfileDao query in a Single that runs on the IO scheduler, then hand
 * the value to the callback's success method or pass any error to CallbackHelper.handleError.
 * fetchAndPersistUserData runs two fetch-then-persist chains through MobiefitService and
 * UserProfileDao and reports a single outcome once both have finished.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.UserProfileDao;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.model.UserProfileFeed;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserProfileManager {

    private static UserProfileManager sSingleton;

    /**
     * Synchronized so that concurrent first calls still create exactly one instance; later calls
     * return the same object.
     */
    public static synchronized UserProfileManager getInstance() {
        if (sSingleton == null) {
            sSingleton = new UserProfileManager();
        }
        return sSingleton;
    }

    /**
     * fromCallable defers the query until subscription, so it runs on an IO thread rather than the
     * caller's, and only the observeOn step moves the result or error back to the main thread.
     */
    public void getTotalRunDetails(final GenericCallback callback) {
        Single.fromCallable(UserProfileDao::getTotalRunDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    public void getBestRunDetails(final GenericCallback callback) {
        Single.fromCallable(UserProfileDao::getBestRunDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    public void getWeeklyRunDetails(final GenericCallback callback) {
        Single.fromCallable(UserProfileDao::getWeeklyRunDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    public void getActiveProgramShortCodes(final GenericCallback callback) {
        Single.fromCallable(UserProfileDao::getActiveProgramShortCodes)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * The two chains each carry their own subscribeOn(io), so zip starts both and they can run at
     * once. Zip emits only when both succeed. If either fails, the error goes to handleError, and
     * the callback receives no success.
     */
    public void fetchAndPersistUserData(Map<String, Object> params, int duration, final GenericCallback callback) {
        List<Single<String>> singleList = new ArrayList<>();
        singleList.add(getAndPersistWearableData(params, duration));
        singleList.add(getAndPersistChallengesData());
        // Results are discarded; success is reported once both requests have been persisted
        Single.zip(singleList, objects -> "")
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(s -> callback.onRequestSuccess(""),
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Public so it can be composed elsewhere. It adds no observeOn, so a caller that needs the
     * main thread must add one, as fetchAndPersistUserData does. Persisting happens in map, so a
     * failure to store surfaces as an error of this Single.
     */
    public Single<String> getAndPersistWearableData(Map<String, Object> params, int duration) {
        return MobiefitService.instance().getWearableData(duration, params)
                .map(UserProfileDao::persistWearableData)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same shape as the wearable chain but takes no parameters; the persisted result string is
     * ignored once zipped.
     */
    private Single<String> getAndPersistChallengesData() {
        return MobiefitService.instance().getUserChallengesData()
                .map(UserProfileDao::persistChallengesData)
                .subscribeOn(Schedulers.io());
    }

    public void getMaxWearableActivityDate(final GenericCallback<String> callback) {
        Single.fromCallable(UserProfileDao::getMaxWearableActivityDate)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * shortCode is captured by the lambda and read only when the query runs on the IO thread, not
     * at call time.
     */
    public void getProfileFeedList(String shortCode, final GenericCallback<List<UserProfileFeed>> callback) {
        Single.fromCallable(() -> UserProfileDao.getProfileFeedList(shortCode))
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Typed callback receives the Integer step total directly; a query exception goes to
     * handleError instead.
     */
    public void getTotalWeeklySteps(GenericCallback<Integer> callback) {
        Single.fromCallable(UserProfileDao::getTotalWeeklySteps)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Same pattern as getTotalWeeklySteps, returning the list of GoogleFitData produced by the
     * DAO.
     */
    public void getWeeklySteps(GenericCallback<ArrayList<GoogleFitData>> callback) {
        Single.fromCallable(UserProfileDao::getWeeklySteps)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(callback::onRequestSuccess,
                        e -> CallbackHelper.handleError(e, callback));

    }
}
