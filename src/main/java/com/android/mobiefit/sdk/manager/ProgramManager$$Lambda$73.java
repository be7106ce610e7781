/*
 * Defers ProgramManager._lambda$getPurchasedProgramsShortCodeList$72 until call() runs; nothing is
 * captured, so one shared instance serves all callers.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$73 implements Callable {
    /**
     * Initialised once with the class and returned unchanged by lambdaFactory$.
     */
    private static final ProgramManager$$Lambda$73 instance = new ProgramManager$$Lambda$73();

    private ProgramManager$$Lambda$73() {
    }

    public static Callable lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() throws Exception {
        return ProgramManager._lambda$getPurchasedProgramsShortCodeList$72();
    }
}
