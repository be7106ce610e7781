/*
 * Runs local notification reads and writes from LocalNotificationsDao away from the caller's
 * thread and reports each outcome through a GenericCallback. Every method wraps one DAO call in a
 * Single, runs it on the RxJava io scheduler, and delivers the result on the SDK contract's
 * mainThread scheduler. Failures go to CallbackHelper.handleError instead of onRequestSuccess. No
 * state is shared between calls.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.LocalNotificationsDao;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class LocalNotificationsManager {

    public static void getNotificationCount(final GenericCallback callback) {
        // fromCallable defers the DAO call until subscription, so the query runs on an io thread
        // even though this method is called on the caller's thread. observeOn then moves both
        // callback paths onto mainThread.
        Single.fromCallable(LocalNotificationsDao::getNotificationCount).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> callback.onRequestSuccess(response),
                        error -> CallbackHelper.handleError(error, callback)
                );
    }

    public static void getNotificationList(final GenericCallback callback) {
        Single.fromCallable(LocalNotificationsDao::getNotificationList).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> callback.onRequestSuccess(response),
                        error -> CallbackHelper.handleError(error, callback)
                );
    }

    /**
     * Kept alongside the long-id overload below. Callers choose between the two by the type of the
     * id they pass.
     */
    @Deprecated
    public static void updateNotificationReadStatus(final String notificationId, final GenericCallback callback) {
        // The lambda captures notificationId, so the DAO update runs later on an io thread, not at
        // call time.
        Single.fromCallable(() -> LocalNotificationsDao.updateNotificationReadStatus(notificationId)).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> callback.onRequestSuccess(response),
                        error -> CallbackHelper.handleError(error, callback)
                );
    }

    public static void updateNotificationReadStatus(final long notificationId, final GenericCallback callback) {
        Single.fromCallable(() -> LocalNotificationsDao.updateNotificationReadStatus(notificationId)).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> callback.onRequestSuccess(response),
                        error -> CallbackHelper.handleError(error, callback)
                );
    }

    /**
     * The id is passed straight to the DAO. Any exception thrown there arrives at handleError, not
     * onRequestSuccess.
     */
    public static void deleteNotification(final long notificationId, final GenericCallback callback) {
        Single.fromCallable(() -> LocalNotificationsDao.deleteNotification(notificationId)).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> callback.onRequestSuccess(response),
                        error -> CallbackHelper.handleError(error, callback)
                );
    }

    /**
     * Takes no id. Whatever value the DAO returns is passed unchanged to onRequestSuccess.
     */
    public static void deleteAllNotifications(final GenericCallback callback) {
        Single.fromCallable(LocalNotificationsDao::deleteAllNotifications).subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> callback.onRequestSuccess(response),
                        error -> CallbackHelper.handleError(error, callback)
                );
    }

}
