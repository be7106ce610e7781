/*
 * Adapts ProgramManager._lambda$asyncCheck$95 to the RxJava Function interface, using one shared
 * stateless instance that lambdaFactory$ returns on every call.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$96 implements Function {
    private static final ProgramManager$$Lambda$96 instance = new ProgramManager$$Lambda$96();

    private ProgramManager$$Lambda$96() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * Casts the input to String, so a value of any other type throws ClassCastException.
     */
    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$asyncCheck$95((String) obj);
    }
}
