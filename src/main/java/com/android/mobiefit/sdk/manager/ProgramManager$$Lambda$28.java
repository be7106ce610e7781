/*
 * RxJava Function that turns each Gson JsonElement into whatever
 * ProgramManager._lambda$fetchFollowersList$27 returns for it.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$28 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$28 instance = new ProgramManager$$Lambda$28();

    private ProgramManager$$Lambda$28() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * An input that is not a JsonElement fails the cast with ClassCastException.
     */
    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$fetchFollowersList$27((JsonElement) obj);
    }
}
