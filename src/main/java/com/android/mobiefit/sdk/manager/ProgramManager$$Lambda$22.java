/*
 * Callable that takes no input and returns whatever ProgramManager._lambda$fetchTrainerList$21
 * produces.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final /* synthetic */ class ProgramManager$$Lambda$22 implements Callable {
    /**
     * The class holds no state, so one shared instance is enough.
     */
    private static final ProgramManager$$Lambda$22 instance = new ProgramManager$$Lambda$22();

    private ProgramManager$$Lambda$22() {
    }

    public static Callable lambdaFactory$() {
        return instance;
    }

    /**
     * The work is done only when call runs, not when the instance is obtained.
     */
    public Object call() throws Exception {
        return ProgramManager._lambda$fetchTrainerList$21();
    }
}
