/*
 * Wraps a captured int in a Callable, so a static ProgramManager method runs with it only when
 * call() is invoked. That method's result is returned.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$39 implements Callable {
  private final int arg$1;

  private ProgramManager$$Lambda$39(int number) {
    this.arg$1 = number;
  }

  public static Callable lambdaFactory$(int number) {
    return new ProgramManager$$Lambda$39(number);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$loadProgramAndPersist$38(this.arg$1);
  }
}
