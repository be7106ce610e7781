/*
 * Captures a shortCode and a long number, then runs
 * ProgramManager._lambda$getStrengthTrainingInfo$81 with both only when call() is invoked.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$82 implements Callable {
    private final String shortCode;
    private final long number;

    private ProgramManager$$Lambda$82(String shortCode, long number) {
        this.shortCode = shortCode;
        this.number = number;
    }

    public static Callable lambdaFactory$(String shortCode, long number) {
        return new ProgramManager$$Lambda$82(shortCode, number);
    }

    @Override
    public Object call() throws Exception {
        // The arguments go in the order shortCode, number, matching the order lambdaFactory$
        // received them.
        return ProgramManager._lambda$getStrengthTrainingInfo$81(this.shortCode, this.number);
    }
}
