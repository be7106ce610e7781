/*
 * Captures a long in a Callable; each call() passes it to a static ProgramManager method and
 * returns the result, so the work runs only when invoked.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$55 implements Callable {
  private final long arg$1;

  private ProgramManager$$Lambda$55(long number) {
    this.arg$1 = number;
  }

  public static Callable lambdaFactory$(long number) {
    return new ProgramManager$$Lambda$55(number);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$getPreferredDays$54(this.arg$1);
  }
}
