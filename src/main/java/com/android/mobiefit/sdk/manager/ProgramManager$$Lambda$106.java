/*
 * RxJava Function that takes an Object[] and returns whatever
 * ProgramManager._lambda$asyncListCheck$105 produces from it.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$106 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$106 instance = new ProgramManager$$Lambda$106();

    private ProgramManager$$Lambda$106() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        // An input that is not an Object[] fails the cast with ClassCastException.
        return ProgramManager._lambda$asyncListCheck$105((Object[]) obj);
    }
}
