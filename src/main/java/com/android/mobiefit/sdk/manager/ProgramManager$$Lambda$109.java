/*
 * RxJava Consumer that binds one GenericCallback and passes it, together with each received
 * Throwable, to ProgramManager._lambda$asyncListCheck$108.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ProgramManager$$Lambda$109 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$109(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    /**
     * Creates a new instance on every call, because each instance keeps its own callback.
     */
    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$109(genericCallback);
    }

    /**
     * A value that is not a Throwable fails the cast with ClassCastException.
     */
    public void accept(Object obj) throws Exception {
        ProgramManager._lambda$asyncListCheck$108(this.callback, (Throwable) obj);
    }
}
