/*
 * Provides a single shared Callable with no state. Each call() runs a no-argument static
 * ProgramManager method and returns its result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$61 implements Callable {
  private static final ProgramManager$$Lambda$61 instance = new ProgramManager$$Lambda$61();

  private ProgramManager$$Lambda$61() {
  }

  public static Callable lambdaFactory$() {
    return instance;
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$getPaidProgramCount$60();
  }
}
