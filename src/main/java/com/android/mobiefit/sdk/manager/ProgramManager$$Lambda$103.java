/*
 * RxJava Function that maps each String to whatever ProgramManager._lambda$asyncListCheck$102
 * returns for it.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$103 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$103 instance = new ProgramManager$$Lambda$103();

    private ProgramManager$$Lambda$103() {
    }

    /**
     * Always returns the same shared instance.
     */
    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$asyncListCheck$102((String) obj);
    }
}
