/*
 * RxJava Consumer that binds one GenericCallback and passes it, together with each emitted String,
 * to ProgramManager._lambda$asyncListCheck$107.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ProgramManager$$Lambda$108 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$108(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    /**
     * Creates a new instance on every call, because each instance keeps its own callback.
     */
    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$108(genericCallback);
    }

    /**
     * A value that is not a String fails the cast with ClassCastException before the call is made.
     */
    public void accept(Object obj) throws Exception {
        ProgramManager._lambda$asyncListCheck$107(this.callback, (String) obj);
    }
}
