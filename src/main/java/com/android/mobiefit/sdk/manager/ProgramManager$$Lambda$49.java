/*
 * Wraps a String in a Callable whose call() runs a static ProgramManager method with that String
 * and returns the method's result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$49 implements Callable {
  private final String arg$1;

  private ProgramManager$$Lambda$49(String value) {
    this.arg$1 = value;
  }

  public static Callable lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$49(value);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$activateProgram$48(this.arg$1);
  }
}
