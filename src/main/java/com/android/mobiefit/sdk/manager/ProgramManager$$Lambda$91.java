/*
 * Holds a List and runs ProgramManager._lambda$updateUserPaidStatus$90 with it only when call() is
 * invoked, returning that method's result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.List;
import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$91 implements Callable {
    /**
     * Stores the caller's List reference itself, so changes made to it before call() runs are
     * visible to the target.
     */
    private final List list;

    private ProgramManager$$Lambda$91(List list) {
        this.list = list;
    }

    public static Callable lambdaFactory$(List list) {
        return new ProgramManager$$Lambda$91(list);
    }

    @Override
    public Object call() throws Exception {
        return ProgramManager._lambda$updateUserPaidStatus$90(this.list);
    }
}
