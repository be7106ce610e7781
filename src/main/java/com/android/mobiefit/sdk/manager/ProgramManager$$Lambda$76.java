/*
 * Stores a status string and runs ProgramManager._lambda$updateDietPlanVisibilityStatus$75 with it
 * only when call() is invoked, returning that method's result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$76 implements Callable {
    private final String status;

    private ProgramManager$$Lambda$76(String status) {
        this.status = status;
    }

    public static Callable lambdaFactory$(String status) {
        return new ProgramManager$$Lambda$76(status);
    }

    @Override
    public Object call() throws Exception {
        // The status is fixed when lambdaFactory$ runs, so later calls reuse the same value.
        return ProgramManager._lambda$updateDietPlanVisibilityStatus$75(this.status);
    }
}
