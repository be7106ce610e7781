/*
 * Forwards each ProgramLevel this Consumer receives, with the GenericCallback captured by
 * lambdaFactory$, to ProgramManager._lambda$getStrengthTrainingInfo$82, which handles the
 * strength-training result.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$83 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$83(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$83(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not a ProgramLevel fails this cast with ClassCastException before the
        // target is reached.
        ProgramManager._lambda$getStrengthTrainingInfo$82(this.callback, (ProgramLevel) obj);
    }
}
