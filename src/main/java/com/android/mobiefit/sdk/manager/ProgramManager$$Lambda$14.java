/*
 * RxJava Consumer that binds one GenericCallback and passes it, together with each emitted
 * Program, to ProgramManager._lambda$fetchOneProgram$13.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.Program;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ProgramManager$$Lambda$14 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$14(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    /**
     * Creates a new instance on every call, because each instance keeps its own callback.
     */
    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$14(genericCallback);
    }

    /**
     * A value that is not a Program fails the cast with ClassCastException before the call is
     * made.
     */
    public void accept(Object obj) throws Exception {
        ProgramManager._lambda$fetchOneProgram$13(this.callback, (Program) obj);
    }
}
