package com.android.mobiefit.sdk;

import android.content.Context;

import com.android.mobiefit.sdk.fcm.IFCMHelper;
import com.android.mobiefit.sdk.service.interfaces.IUpdateChecker;
import com.google.gson.JsonObject;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * What the host app hands to the SDK. The app fills these fields once, before it first uses the
 * SDK (ctx and appShortcode are read when the database and schema classes load).
 */
public class MobiefitSDKContract {

    private static MobiefitSDKContract sInstance;

    /** Application context used for the database, preferences, assets and services. */
    public Context ctx;
    /** The app's short code: "firstrun", "desibody" or "walk2walk". */
    public String appShortcode;
    /** Where Rx results are delivered; the Android main thread unless a test sets another. */
    public Scheduler mainThread = AndroidSchedulers.mainThread();
    /** True only in the SDK's own unit-test setups. */
    public boolean unitTest;
    /** Configuration read by Config in unit-test mode. */
    public JsonObject config;
    /** Shows push messages for the app. */
    public IFCMHelper ifcmHelper;
    /** Told the result of UpdateChecker.invoke(). */
    public IUpdateChecker updateChecker;

    public static synchronized MobiefitSDKContract instance() {
        if (sInstance == null) {
            sInstance = new MobiefitSDKContract();
        }
        return sInstance;
    }

    private MobiefitSDKContract() {
    }
}
