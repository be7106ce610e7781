/*
 * Fans analytics calls out to the GA logger, the Firebase logger and the CleverTap logger behind
 * one singleton. Which back ends receive a call depends on the overload: the four- and
 * three-string logAction variants reach GA and Firebase. The numeric variants and logScreenName
 * reach GA only, while buttonClickLogger and captureScreenLogger pair GA with CleverTap.
 */
package com.android.mobiefit.sdk.logger;

import java.util.HashMap;

public class EventBaseLogger {

    private MobieFitGoogleLogger mGALogger;

    private FirebaseLogger mfirebaseLogger;

    private static EventBaseLogger sSingleton;


    public static synchronized EventBaseLogger singleton() {
        if (sSingleton == null) {
            sSingleton = new EventBaseLogger();

        }
        return sSingleton;
    }


    public void newSessionLogger(){
        MobieFitGoogleLogger.singleton().setNewSession();
    }

    /**
     * Both logger singletons are resolved once here and held in fields, so they must be
     * constructible at this point; the Firebase one reads the application context.
     */
    private EventBaseLogger() {
        this.mGALogger = MobieFitGoogleLogger.singleton();
        this.mfirebaseLogger = FirebaseLogger.singleton();
    }

    public void logAction(String screenName, String category, String action, String label) {

        mGALogger.logScreenName(screenName);
        mGALogger.logAction(category, action, label);

        mfirebaseLogger.logAction(screenName,category,action,label);


    }

    public void logAction(String screenName, String category, String action)   {

        mGALogger.logScreenName(screenName);
        mGALogger.logAction(category, action);

        mfirebaseLogger.logAction(screenName,category,action);

    }

    public void logAction(String screenName, String category, String action,long value)   {

        mGALogger.logAction(screenName,category, action,value);


    }


    public void logAction(String screenName, String category, long seconds)   {

        mGALogger.logAction( screenName,category,seconds);


    }



    public void logScreenName(String screenName) {

        mGALogger.logScreenName(screenName);
    }

    /**
     * Turns on GA automatic activity tracking and exception reporting, and creates the CleverTap
     * singleton so its client is fetched before the first event.
     */
    public void initializeLogger() {

        MobieFitGoogleLogger.singleton().enableAutoActivityTracking(true);
        MobieFitGoogleLogger.singleton().enableExceptionReporting(true);

        ClevertapLogger.singleton();

    }

    public void buttonClickLogger(String category, String action) {
        MobieFitGoogleLogger.singleton().logAction(category, action);

    }

    public void buttonClickLogger(String category, String action,String eventName,HashMap<String,Object> properties) {
        MobieFitGoogleLogger.singleton().logAction(category, action);
        ClevertapLogger.singleton().logEventsProperties(eventName,properties);


    }

    public void captureScreenLogger(String screenName) {
        MobieFitGoogleLogger.singleton().logScreenName(screenName);
        // The screen name doubles as the CleverTap event name.
        ClevertapLogger.singleton().logEvents(screenName);


    }


}
