/*
 * Lazily created singleton around FirebaseAnalytics, obtained from the application context in the
 * constructor. The logAction overloads pack screen, category, action and optionally label into a
 * Bundle under the key constants, then log it as an event named by the action string. logEvent
 * sends either a single "content" parameter or a caller-built Bundle.
 */
package com.android.mobiefit.sdk.logger;

import android.os.Bundle;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogger {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Parameter keys shared by both logAction overloads.
     */
    public static final String SCREEN_NAME = "Screen";
    public static final String EVENT_ACTION = "Event_Action";
    public static final String EVENT_LABEL = "Event_Label";
    public static final String EVENT_CATOGERY = "Event_Category";

    private static FirebaseLogger sSingleton;

    public static synchronized FirebaseLogger singleton() {
        if (sSingleton == null) {
            sSingleton = new FirebaseLogger();

        }
        return sSingleton;
    }



    private FirebaseLogger() {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(MobieFitSdkApplication.singleton().getApplicationContext());
    }

    public void logAction(String screenName, String category, String action, String label) {

        Bundle bundle = new Bundle();

        bundle.putString(SCREEN_NAME,screenName);
        bundle.putString(EVENT_CATOGERY,category); // Event_Category
        bundle.putString(EVENT_ACTION,action);  // Event_Action
        bundle.putString(EVENT_LABEL,label); // Event_Label

        // The action string is also the Firebase event name, so two calls with the same action but
        // different categories land under one event, told apart only by their parameters.
        mFirebaseAnalytics.logEvent(action, bundle);


    }


    public void logAction(String screenName, String category, String action)   {

        Bundle bundle = new Bundle();

        bundle.putString(SCREEN_NAME,screenName);
        bundle.putString(EVENT_CATOGERY,category); // Event_Category
        bundle.putString(EVENT_ACTION,action);  // Event_Action
        mFirebaseAnalytics.logEvent(action, bundle);
    }

    public FirebaseAnalytics getFireBaseAnalyticsInstance(){

        return mFirebaseAnalytics;

    }

    public void logEvent(String event,String content) {

        Bundle bundle = new Bundle();
        bundle.putString("content",content);

        mFirebaseAnalytics.logEvent(event, bundle);

    }

    public void logEvent(String event,Bundle content) {

        mFirebaseAnalytics.logEvent(event, content);
    }

    public void enableAutoAnalyticsCollectionEnabled(boolean enabled) {

        // Toggles analytics collection for the whole app, not just for events sent through this
        // class.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(enabled);

    }


}
