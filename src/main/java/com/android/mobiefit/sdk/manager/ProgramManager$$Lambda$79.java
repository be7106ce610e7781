/*
 * Defers ProgramManager._lambda$updateDietPlanVisibilityStatus$78 until call(); it takes no
 * arguments, so lambdaFactory$ returns one shared instance.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$79 implements Callable {
    /**
     * Built once at class initialisation and handed out unchanged on every factory call.
     */
    private static final ProgramManager$$Lambda$79 instance = new ProgramManager$$Lambda$79();

    private ProgramManager$$Lambda$79() {
    }

    public static Callable lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() throws Exception {
        return ProgramManager._lambda$updateDietPlanVisibilityStatus$78();
    }
}
