/*
 * Forwards each Integer this RxJava Consumer receives, together with the GenericCallback captured
 * by lambdaFactory$, to ProgramManager._lambda$getPaidProgramCount$61, which decides what reaches
 * the callback.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$62 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$62(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$62(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for any non-Integer value, while null passes through
        // the cast unchanged.
        ProgramManager._lambda$getPaidProgramCount$61(this.callback, (Integer) obj);
    }
}
