/*
 * Wraps a String in a Callable, so a static ProgramManager method runs with it only when call() is
 * invoked, returning that method's result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$4 implements Callable {
  private final String arg$1;

  private ProgramManager$$Lambda$4(String value) {
    this.arg$1 = value;
  }

  public static Callable lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$4(value);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$isProgramPresent$3(this.arg$1);
  }
}
