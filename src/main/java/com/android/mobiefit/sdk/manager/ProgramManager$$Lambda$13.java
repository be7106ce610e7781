/*
 * Callable that binds one program id and, when called, returns whatever
 * ProgramManager._lambda$fetchOneProgram$12 produces for that id.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final /* synthetic */ class ProgramManager$$Lambda$13 implements Callable {
    private final String programId;

    private ProgramManager$$Lambda$13(String programId) {
        this.programId = programId;
    }

    /**
     * Creates a new instance for each id, so separate calls never share an id.
     */
    public static Callable lambdaFactory$(String programId) {
        return new ProgramManager$$Lambda$13(programId);
    }

    /**
     * The id is used only when call runs, not when the instance is built.
     */
    public Object call() throws Exception {
        return ProgramManager._lambda$fetchOneProgram$12(this.programId);
    }
}
