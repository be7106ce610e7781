/*
 * Holds a shortCode and runs ProgramManager._lambda$getProgramLevelCount$63 with it only when
 * call() is invoked, so the work is deferred until then.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$64 implements Callable {
    private final String shortCode;

    private ProgramManager$$Lambda$64(String shortCode) {
        this.shortCode = shortCode;
    }

    public static Callable lambdaFactory$(String shortCode) {
        return new ProgramManager$$Lambda$64(shortCode);
    }

    @Override
    public Object call() throws Exception {
        // Whatever the target throws leaves call() unchanged.
        return ProgramManager._lambda$getProgramLevelCount$63(this.shortCode);
    }
}
