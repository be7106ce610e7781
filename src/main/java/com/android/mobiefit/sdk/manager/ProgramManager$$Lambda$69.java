/*
 * Relays each Throwable given to this Consumer, together with the GenericCallback captured at
 * creation, to ProgramManager._lambda$getActiveProgramShortCode$68 for the failure path of that
 * lookup.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$69 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$69(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$69(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Each factory call makes a new instance, so separate callers keep separate callbacks.
        ProgramManager._lambda$getActiveProgramShortCode$68(this.callback, (Throwable) obj);
    }
}
