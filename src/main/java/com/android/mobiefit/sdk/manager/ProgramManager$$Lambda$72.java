/*
 * Passes each Throwable this Consumer receives, plus the GenericCallback captured at construction,
 * to ProgramManager._lambda$getDietPlanVisibilityStatus$71 for the failure side of the visibility
 * lookup.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$72 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$72(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$72(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The callback is fixed for the life of the instance, since the field is final.
        ProgramManager._lambda$getDietPlanVisibilityStatus$71(this.callback, (Throwable) obj);
    }
}
