/*
 * Adapts ProgramManager._lambda$asyncCheck$94 to the RxJava Function interface, using one shared
 * stateless instance that lambdaFactory$ returns on every call.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$95 implements Function {
    private static final ProgramManager$$Lambda$95 instance = new ProgramManager$$Lambda$95();

    private ProgramManager$$Lambda$95() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * Casts the input to String, so a value of any other type throws ClassCastException.
     */
    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$asyncCheck$94((String) obj);
    }
}
