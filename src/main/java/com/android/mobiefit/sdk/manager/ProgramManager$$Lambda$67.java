/*
 * Defers ProgramManager._lambda$getActiveProgramShortCode$66 until call() runs; nothing is
 * captured, so lambdaFactory$ returns one shared instance.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$67 implements Callable {
    /**
     * Built once at class initialisation and never changed, since the class has no fields of its
     * own to vary.
     */
    private static final ProgramManager$$Lambda$67 instance = new ProgramManager$$Lambda$67();

    private ProgramManager$$Lambda$67() {
    }

    public static Callable lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() throws Exception {
        return ProgramManager._lambda$getActiveProgramShortCode$66();
    }
}
