/*
 * Provides a singleton Callable with no captured state. Each call() runs a no-argument static
 * ProgramManager method and returns its result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$41 implements Callable {
  private static final ProgramManager$$Lambda$41 instance = new ProgramManager$$Lambda$41();

  private ProgramManager$$Lambda$41() {
  }

  public static Callable lambdaFactory$() {
    return instance;
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$loadSegmentTypesAndPersist$40();
  }
}
