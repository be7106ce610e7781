/*
 * Forwards each String this Consumer receives, with the GenericCallback captured by
 * lambdaFactory$, to ProgramManager._lambda$updateDietPlanVisibilityStatus$76, which handles the
 * update result.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$77 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$77(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$77(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // A non-String value makes this cast throw ClassCastException before the target runs.
        ProgramManager._lambda$updateDietPlanVisibilityStatus$76(this.callback, (String) obj);
    }
}
