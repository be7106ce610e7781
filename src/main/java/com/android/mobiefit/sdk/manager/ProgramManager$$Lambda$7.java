/*
 * Keeps a shortCode and calls ProgramManager._lambda$isProgramMetaPresent$6 with it only when
 * call() runs, returning whatever that method returns.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$7 implements Callable {
    private final String shortCode;

    private ProgramManager$$Lambda$7(String shortCode) {
        this.shortCode = shortCode;
    }

    public static Callable lambdaFactory$(String shortCode) {
        return new ProgramManager$$Lambda$7(shortCode);
    }

    @Override
    public Object call() throws Exception {
        // Exceptions from the target escape call() unchanged under its throws clause.
        return ProgramManager._lambda$isProgramMetaPresent$6(this.shortCode);
    }
}
