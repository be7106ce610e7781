/*
 * RxJava Action that takes no value and, when run, passes only its bound GenericCallback to
 * ProgramManager._lambda$fetchProgramAndPersist$2.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Action;

final /* synthetic */ class ProgramManager$$Lambda$3 implements Action {
    private final GenericCallback callback;

    private ProgramManager$$Lambda$3(GenericCallback genericCallback) {
        this.callback = genericCallback;
    }

    /**
     * Creates a new instance on every call, because each instance keeps its own callback.
     */
    public static Action lambdaFactory$(GenericCallback genericCallback) {
        return new ProgramManager$$Lambda$3(genericCallback);
    }

    /**
     * Runs once per invocation with no input, so the bound callback is the only data it passes on.
     */
    public void run() throws Exception {
        ProgramManager._lambda$fetchProgramAndPersist$2(this.callback);
    }
}
