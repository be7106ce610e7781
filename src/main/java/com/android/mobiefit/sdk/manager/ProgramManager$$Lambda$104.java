/*
 * RxJava Function that maps each String to whatever ProgramManager._lambda$asyncListCheck$103
 * returns for it.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$104 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$104 instance = new ProgramManager$$Lambda$104();

    private ProgramManager$$Lambda$104() {
    }

    /**
     * Always returns the same shared instance.
     */
    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$asyncListCheck$103((String) obj);
    }
}
