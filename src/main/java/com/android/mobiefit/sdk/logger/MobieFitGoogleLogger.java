package com.android.mobiefit.sdk.logger;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Screen, event and timing hits for com.google.android.gms.analytics, through one tracker named after the app.
 */
public class MobieFitGoogleLogger {

    private static MobieFitGoogleLogger sSingleton;

    private final Tracker mTracker;

    /**
     * Needs MobieFitSdkApplication.singleton() on first use.
     */
    public static synchronized MobieFitGoogleLogger singleton() {
        if (sSingleton == null) {
            sSingleton = new MobieFitGoogleLogger();
        }
        return sSingleton;
    }

    private MobieFitGoogleLogger() {
        MobieFitSdkApplication application = MobieFitSdkApplication.singleton();
        mTracker = GoogleAnalytics.getInstance(application)
                .newTracker(application.getAppDelegate().getAppBuildConfig().mBuildConfig.mAppName);
    }

    /**
     * The next hit starts a new session.
     */
    public void setNewSession() {
        mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
    }

    /**
     * Sets the screen that later hits belong to, and sends a screen view.
     */
    public void logScreenName(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void logAction(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
    }

    public void logAction(String category, String action) {
        mTracker.send(new HitBuilders.EventBuilder(category, action).build());
    }

    /**
     * An event with a value, on the given screen.
     */
    public void logAction(String screenName, String category, String action, long value) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.EventBuilder(category, action).setValue(value).build());
    }

    /**
     * Time spent (in seconds) on the given screen, as a timing hit of the category.
     */
    public void logAction(String screenName, String category, long seconds) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.TimingBuilder(category, screenName, seconds * 1000).build());
    }

    public void enableAutoActivityTracking(boolean enabled) {
        mTracker.enableAutoActivityTracking(enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        mTracker.enableExceptionReporting(enabled);
    }
}
