/*
 * A stateless RxJava Function that maps each JsonElement through
 * ProgramManager._lambda$fetchAndPersistSubscriptionsList$87 and returns the result;
 * lambdaFactory$ shares one instance.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$88 implements Function {
    private static final ProgramManager$$Lambda$88 instance = new ProgramManager$$Lambda$88();

    private ProgramManager$$Lambda$88() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // The cast requires a Gson JsonElement, and a non-JsonElement input throws
        // ClassCastException.
        return ProgramManager._lambda$fetchAndPersistSubscriptionsList$87((JsonElement) obj);
    }
}
