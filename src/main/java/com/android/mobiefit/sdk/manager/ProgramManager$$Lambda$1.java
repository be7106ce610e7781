/*
 * RxJava Consumer that passes each emitted value, cast to String, to
 * ProgramManager._lambda$fetchProgramAndPersist$0.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Consumer;

final /* synthetic */ class ProgramManager$$Lambda$1 implements Consumer {
    /**
     * The class holds no state, so this one instance is shared by every caller.
     */
    private static final ProgramManager$$Lambda$1 instance = new ProgramManager$$Lambda$1();

    private ProgramManager$$Lambda$1() {
    }

    /**
     * Always returns the same shared instance rather than a new object.
     */
    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) throws Exception {
        ProgramManager._lambda$fetchProgramAndPersist$0((String) obj);
    }
}
