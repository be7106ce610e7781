/*
 * Holds one String in a Callable; each call() invokes a static ProgramManager method with it and
 * returns that method's result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$52 implements Callable {
  private final String arg$1;

  private ProgramManager$$Lambda$52(String value) {
    this.arg$1 = value;
  }

  public static Callable lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$52(value);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$deactivateProgram$51(this.arg$1);
  }
}
