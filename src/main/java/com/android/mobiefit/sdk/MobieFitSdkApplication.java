package com.android.mobiefit.sdk;

import android.app.Activity;
import android.app.Application;

import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;

/**
 * Base Application of an app built on the SDK. The app's Application class extends it and
 * supplies its AppDelegate (server address, product name, keys, version).
 */
public abstract class MobieFitSdkApplication extends Application {

    private static MobieFitSdkApplication sSingleton;

    private Activity mActiveBaseActivity;

    /**
     * The running application; null before its onCreate.
     */
    public static MobieFitSdkApplication singleton() {
        return sSingleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sSingleton = this;
    }

    /**
     * The app's settings; must be ready once onCreate has run.
     */
    public abstract AppDelegate getAppDelegate();

    public void setActiveBaseActivity(MobieFitSdkBaseActivity activity) {
        mActiveBaseActivity = activity;
    }

    public Activity getActiveBaseActivity() {
        return mActiveBaseActivity;
    }
}
