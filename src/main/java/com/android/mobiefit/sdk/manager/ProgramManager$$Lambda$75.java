/*
 * Relays each Throwable this Consumer receives, together with the captured GenericCallback, to
 * ProgramManager._lambda$getPurchasedProgramsShortCodeList$74, the failure side of the
 * purchased-list lookup.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$75 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$75(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$75(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A value that is not a Throwable fails the cast with ClassCastException.
        ProgramManager._lambda$getPurchasedProgramsShortCodeList$74(this.callback, (Throwable) obj);
    }
}
