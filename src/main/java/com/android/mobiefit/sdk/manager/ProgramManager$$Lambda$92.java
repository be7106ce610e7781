/*
 * A stateless Consumer that passes each String to ProgramManager._lambda$updateUserPaidStatus$91
 * with no callback; lambdaFactory$ returns one shared instance.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$92 implements Consumer {
    private static final ProgramManager$$Lambda$92 instance = new ProgramManager$$Lambda$92();

    private ProgramManager$$Lambda$92() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String value fails the cast with ClassCastException before the target runs.
        ProgramManager._lambda$updateUserPaidStatus$91((String) obj);
    }
}
