// Stand-in for the com.facebook app event names the app logs.
package com.facebook.appevents;

/**
 * Event names passed to AppEventsLogger.logEvent.
 */
public class AppEventsConstants {

    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_complete_registration";
    public static final String EVENT_NAME_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";

    private AppEventsConstants() {
    }
}
