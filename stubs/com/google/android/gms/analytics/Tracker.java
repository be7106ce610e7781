// Stand-in for a com.google.android.gms.analytics tracker: logs each hit and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "AnalyticsStandIn";

    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Only logs the hit; the real Tracker sends it to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.d(TAG, mTrackingId + " [" + mScreenName + "] " + hit);
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }
}
