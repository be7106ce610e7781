/*
 * Listener that is handed each changed value of type T.
 */
package com.android.mobiefit.sdk.callback;

public interface MobiefitSensorCallback<T> {

    void onChange(T t);
}
