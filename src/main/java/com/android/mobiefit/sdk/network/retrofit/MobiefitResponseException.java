/*
 * IOException carrying a caller-supplied message, which getMessage returns instead of the
 * superclass's own message.
 */
package com.android.mobiefit.sdk.network.retrofit;

import java.io.IOException;

public class MobiefitResponseException extends IOException {
    String message;

    public MobiefitResponseException(String msg) {
        message = msg;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
