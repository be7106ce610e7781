package com.android.mobiefit.sdk.manager.helpers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GenericManagerHelper {

    /**
     * Returns AndroidScheduler.mainThread() if input scheduler is null. Returns input scheduler otherwise
     */
    public static Scheduler getAndroidScheduler(Scheduler observeOn) {
        return observeOn != null ? observeOn : AndroidSchedulers.mainThread();
    }
}
