/*
 * Defers ProgramManager._lambda$fetchAndPersistSubscriptionsList$84 until call(); with nothing
 * captured, lambdaFactory$ always returns the same instance.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$85 implements Callable {
    /**
     * Created once when the class initialises and reused by every factory call.
     */
    private static final ProgramManager$$Lambda$85 instance = new ProgramManager$$Lambda$85();

    private ProgramManager$$Lambda$85() {
    }

    public static Callable lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call() throws Exception {
        return ProgramManager._lambda$fetchAndPersistSubscriptionsList$84();
    }
}
