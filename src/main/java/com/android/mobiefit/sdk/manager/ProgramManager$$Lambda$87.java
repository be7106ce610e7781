/*
 * Relays each Throwable this Consumer receives, together with the captured GenericCallback, to
 * ProgramManager._lambda$fetchAndPersistSubscriptionsList$86 for the failure path of that fetch.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$87 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$87(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$87(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for any value that is not a Throwable.
        ProgramManager._lambda$fetchAndPersistSubscriptionsList$86(this.callback, (Throwable) obj);
    }
}
