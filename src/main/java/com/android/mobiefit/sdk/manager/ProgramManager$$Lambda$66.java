/*
 * Sends each Throwable this Consumer gets, plus the GenericCallback captured at construction, to
 * ProgramManager._lambda$getProgramLevelCount$65, which handles the failure side of that level
 * count.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$66 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$66(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$66(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The callback field is final, so each instance always reports to one callback.
        ProgramManager._lambda$getProgramLevelCount$65(this.callback, (Throwable) obj);
    }
}
