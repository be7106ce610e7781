/*
 * Holds a String and, when call() is invoked, runs a static ProgramManager method with it and
 * returns that result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$46 implements Callable {
  private final String arg$1;

  private ProgramManager$$Lambda$46(String value) {
    this.arg$1 = value;
  }

  public static Callable lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$46(value);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$fetchProgramSchedule$45(this.arg$1);
  }
}
