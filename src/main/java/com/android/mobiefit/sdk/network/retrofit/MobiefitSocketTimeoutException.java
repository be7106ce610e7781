/*
 * SocketTimeoutException carrying a caller-supplied message, which getMessage returns in place of
 * the superclass's own message.
 */
package com.android.mobiefit.sdk.network.retrofit;

import java.net.SocketTimeoutException;

public class MobiefitSocketTimeoutException extends SocketTimeoutException {
    String message;

    public MobiefitSocketTimeoutException(String msg) {
        message = msg;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
