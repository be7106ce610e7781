/*
 * RxJava Function that turns each Gson JsonElement into whatever
 * ProgramManager._lambda$fetchProgramListOnlyFromServer$109 returns for it.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final /* synthetic */ class ProgramManager$$Lambda$110 implements Function {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$110 instance = new ProgramManager$$Lambda$110();

    private ProgramManager$$Lambda$110() {
    }

    /**
     * Always returns the same shared instance.
     */
    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object obj) throws Exception {
        return ProgramManager._lambda$fetchProgramListOnlyFromServer$109((JsonElement) obj);
    }
}
