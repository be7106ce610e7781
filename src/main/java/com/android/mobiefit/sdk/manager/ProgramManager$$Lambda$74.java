/*
 * Hands each List this Consumer receives, with the GenericCallback captured by lambdaFactory$, to
 * ProgramManager._lambda$getPurchasedProgramsShortCodeList$73, where the purchased short codes are
 * handled.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ProgramManager$$Lambda$74 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$74(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$74(genericCallback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The raw List cast checks only that the value is a List, not the type of its elements.
        ProgramManager._lambda$getPurchasedProgramsShortCodeList$73(this.callback, (List) obj);
    }
}
