/*
 * Turns a failed request's Throwable into a single onRequestFailure call on a GenericCallback,
 * choosing which message the callback receives.
 */
package com.android.mobiefit.sdk.callback;

import android.util.Log;

import com.android.mobiefit.sdk.network.retrofit.MobiefitResponseException;
import com.android.mobiefit.sdk.network.retrofit.MobiefitSocketTimeoutException;

public class CallbackHelper {

    /*
     * Default error message for failures other than response or socket timeout errors
     */
    public static String GENERIC_ERROR_MESSAGE = "Oops! Something went wrong, please try again";


    /**
     * Response and socket-timeout exceptions pass their own getMessage() text through, and any
     * other Throwable gets GENERIC_ERROR_MESSAGE, so other exceptions' raw messages never reach
     * the callback; exactly one onRequestFailure call is made per invocation.
     */
    public static void handleError(Throwable error, GenericCallback callback) {
        Log.i("CALLBACKHELPER", "In " + error.getMessage());

        if (error instanceof MobiefitResponseException) {
            callback.onRequestFailure(error, error.getMessage());
        } else if (error instanceof MobiefitSocketTimeoutException) {
            callback.onRequestFailure(error, error.getMessage());
        }
        else {
            callback.onRequestFailure(error, GENERIC_ERROR_MESSAGE);
        }
    }
}
