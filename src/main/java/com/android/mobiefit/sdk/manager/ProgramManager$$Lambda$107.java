/*
 * RxJava Function that takes a raw Map and returns whatever
 * ProgramManager._lambda$asyncListCheck$106 produces from it.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

import java.util.Map;

final /* synthetic */ class ProgramManager$$Lambda$107 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$107 instance = new ProgramManager$$Lambda$107();

    private ProgramManager$$Lambda$107() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        // The Map is cast without type arguments, so its key and value types are not checked here.
        return ProgramManager._lambda$asyncListCheck$106((Map) obj);
    }
}
