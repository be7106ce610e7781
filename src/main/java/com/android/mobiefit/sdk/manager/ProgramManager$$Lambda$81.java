/*
 * Relays each Throwable this Consumer receives, together with the captured GenericCallback, to
 * ProgramManager._lambda$updateDietPlanVisibilityStatus$80 for the failure side of the update.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$81 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$81(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$81(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A new instance is made per factory call, so each caller's callback is kept apart.
        ProgramManager._lambda$updateDietPlanVisibilityStatus$80(this.callback, (Throwable) obj);
    }
}
