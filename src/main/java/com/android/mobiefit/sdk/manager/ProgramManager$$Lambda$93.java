/*
 * A stateless Consumer that passes each Throwable to
 * ProgramManager._lambda$updateUserPaidStatus$92 without any callback, using one instance shared
 * by every lambdaFactory$ call.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$93 implements Consumer {
    private static final ProgramManager$$Lambda$93 instance = new ProgramManager$$Lambda$93();

    private ProgramManager$$Lambda$93() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Any non-Throwable value makes this cast throw ClassCastException.
        ProgramManager._lambda$updateUserPaidStatus$92((Throwable) obj);
    }
}
