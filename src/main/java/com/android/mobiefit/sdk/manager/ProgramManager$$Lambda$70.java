/*
 * Defers ProgramManager._lambda$getDietPlanVisibilityStatus$69 until call(); with nothing
 * captured, lambdaFactory$ hands every caller the same instance.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$70 implements Callable {
    /**
     * Created when the class initialises and reused by every lambdaFactory$ call.
     */
    private static final ProgramManager$$Lambda$70 instance = new ProgramManager$$Lambda$70();

    private ProgramManager$$Lambda$70() {
    }

    public static Callable lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() throws Exception {
        return ProgramManager._lambda$getDietPlanVisibilityStatus$69();
    }
}
