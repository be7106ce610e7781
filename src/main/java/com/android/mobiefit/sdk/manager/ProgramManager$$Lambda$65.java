/*
 * Hands each Integer received by this Consumer to ProgramManager._lambda$getProgramLevelCount$64
 * along with the GenericCallback captured when lambdaFactory$ built this instance.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$65 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$65(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$65(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-Integer value makes the cast throw ClassCastException before the target runs.
        ProgramManager._lambda$getProgramLevelCount$64(this.callback, (Integer) obj);
    }
}
