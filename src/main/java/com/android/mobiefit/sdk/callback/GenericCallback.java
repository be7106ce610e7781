/*
 * Receives either a request's typed result or its failure with a message.
 */
package com.android.mobiefit.sdk.callback;

public interface GenericCallback<T> {

    void onRequestSuccess(T t);
    void onRequestFailure(Throwable error, String errorMessage);
}
