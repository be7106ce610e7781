/*
 * Forwards each List this Consumer receives, with the GenericCallback captured by lambdaFactory$,
 * to ProgramManager._lambda$fetchAndPersistSubscriptionsList$88, which handles the list.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ProgramManager$$Lambda$89 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$89(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$89(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The raw List cast checks only the container type, not the type of the values inside it.
        ProgramManager._lambda$fetchAndPersistSubscriptionsList$88(this.callback, (List) obj);
    }
}
