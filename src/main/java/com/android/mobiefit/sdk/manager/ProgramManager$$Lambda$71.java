/*
 * Forwards each Boolean this Consumer receives, with the GenericCallback captured by
 * lambdaFactory$, to ProgramManager._lambda$getDietPlanVisibilityStatus$70, which handles the
 * visibility result.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$71 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$71(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$71(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The cast throws ClassCastException for a non-Boolean value and lets null through as
        // null.
        ProgramManager._lambda$getDietPlanVisibilityStatus$70(this.callback, (Boolean) obj);
    }
}
