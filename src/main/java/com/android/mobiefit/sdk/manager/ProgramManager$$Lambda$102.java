/*
 * RxJava Function that maps each String to whatever ProgramManager._lambda$asyncListCheck$101
 * returns for it.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$102 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$102 instance = new ProgramManager$$Lambda$102();

    private ProgramManager$$Lambda$102() {
    }

    /**
     * Always returns the same shared instance.
     */
    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$asyncListCheck$101((String) obj);
    }
}
