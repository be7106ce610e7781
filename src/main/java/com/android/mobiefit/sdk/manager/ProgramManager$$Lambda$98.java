/*
 * Adapts the two-argument ProgramManager._lambda$asyncCheck$97 to the RxJava BiFunction interface,
 * using one shared stateless instance from lambdaFactory$.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.BiFunction;

final /* synthetic */ class ProgramManager$$Lambda$98 implements BiFunction {
    private static final ProgramManager$$Lambda$98 instance = new ProgramManager$$Lambda$98();

    private ProgramManager$$Lambda$98() {
    }

    public static BiFunction lambdaFactory$() {
        return instance;
    }

    /**
     * Passes both arguments on as plain Objects, without casting or checking them.
     */
    public Object apply(Object obj, Object obj2) throws Exception {
        return ProgramManager._lambda$asyncCheck$97(obj, obj2);
    }
}
