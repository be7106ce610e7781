// Stand-in for com.google.android.gms' activity recognition: Android offers none, so requests are
// accepted and no detection is ever sent to the PendingIntent.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class ActivityRecognition {

    public static final Api<Void> API = new Api<>("ActivityRecognition.API");

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }

    public static final class ActivityRecognitionApi {

        private ActivityRecognitionApi() {
        }

        public PendingResult<Status> requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                                            PendingIntent callbackIntent) {
            // Ignores the client and detectionIntervalMillis, whereas Play services uses the
            // interval to pace the detections it sends.
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        public PendingResult<Status> removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }
}
