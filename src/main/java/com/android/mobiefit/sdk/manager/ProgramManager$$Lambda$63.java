/*
 * Passes each Throwable this Consumer receives, along with the GenericCallback captured at
 * creation, to ProgramManager._lambda$getPaidProgramCount$62, so failures of that count reach the
 * same callback.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$63 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$63(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$63(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The stored callback is the exact reference handed to lambdaFactory$, so the target sees
        // the caller's own object.
        ProgramManager._lambda$getPaidProgramCount$62(this.callback, (Throwable) obj);
    }
}
