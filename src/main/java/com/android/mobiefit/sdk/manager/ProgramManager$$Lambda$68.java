/*
 * Forwards each String this Consumer receives, with the GenericCallback captured by
 * lambdaFactory$, to ProgramManager._lambda$getActiveProgramShortCode$67, where the short code is
 * delivered.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$68 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$68(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$68(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String value fails the cast with ClassCastException; a null String is passed on as
        // null.
        ProgramManager._lambda$getActiveProgramShortCode$67(this.callback, (String) obj);
    }
}
