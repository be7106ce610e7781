/*
 * RxJava Consumer that binds one GenericCallback and passes it, together with each emitted List,
 * to ProgramManager._lambda$fetchProgramList$19.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final /* synthetic */ class ProgramManager$$Lambda$20 implements Consumer {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$20(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    /**
     * Creates a new instance on every call, because each instance keeps its own callback.
     */
    public static Consumer lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$20(genericCallback);
    }

    /**
     * The List is cast without a type argument, so its element type is not checked here.
     */
    public void accept(Object obj) throws Exception {
        ProgramManager._lambda$fetchProgramList$19(this.callback, (List) obj);
    }
}
