/*
 * Forwards each Boolean this Consumer receives, with the GenericCallback captured by
 * lambdaFactory$, to ProgramManager._lambda$isProgramMetaPresent$7, which handles the presence
 * result.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$8 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$8(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$8(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Boolean value fails the cast with ClassCastException; null passes through
        // unchanged.
        ProgramManager._lambda$isProgramMetaPresent$7(this.callback, (Boolean) obj);
    }
}
