/*
 * RxJava Function that turns each Gson JsonElement into whatever
 * ProgramManager._lambda$fetchTrainerList$24 returns for it.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$25 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$25 instance = new ProgramManager$$Lambda$25();

    private ProgramManager$$Lambda$25() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * An input that is not a JsonElement fails the cast with ClassCastException.
     */
    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$fetchTrainerList$24((JsonElement) obj);
    }
}
