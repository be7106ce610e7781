/*
 * Adapts ProgramManager._lambda$asyncCheck$98 to the RxJava Function interface, using one shared
 * stateless instance that lambdaFactory$ returns on every call.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

import java.util.Map;

final /* synthetic */ class ProgramManager$$Lambda$99 implements Function {
    private static final ProgramManager$$Lambda$99 instance = new ProgramManager$$Lambda$99();

    private ProgramManager$$Lambda$99() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * Casts the input to a raw Map, so a non-Map value throws ClassCastException.
     */
    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$asyncCheck$98((Map) obj);
    }
}
