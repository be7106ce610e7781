/*
 * RxJava Function that turns each Gson JsonElement into whatever
 * ProgramManager._lambda$fetchProgramList$18 returns for it.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$19 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$19 instance = new ProgramManager$$Lambda$19();

    private ProgramManager$$Lambda$19() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * An input that is not a JsonElement fails the cast with ClassCastException.
     */
    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$fetchProgramList$18((JsonElement) obj);
    }
}
