/*
 * Passes each Throwable this Consumer gets, plus the GenericCallback captured at creation, to
 * ProgramManager._lambda$getStrengthTrainingInfo$83, the failure side of the strength-training
 * lookup.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$84 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$84(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$84(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The callback field is final and set only in the private constructor.
        ProgramManager._lambda$getStrengthTrainingInfo$83(this.callback, (Throwable) obj);
    }
}
