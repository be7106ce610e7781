/*
 * Delays a call to a static ProgramManager method with the captured String until call() runs, then
 * returns that method's result.
 */
package com.android.mobiefit.sdk.manager;

import java.util.concurrent.Callable;

final class ProgramManager$$Lambda$43 implements Callable {
  private final String arg$1;

  private ProgramManager$$Lambda$43(String value) {
    this.arg$1 = value;
  }

  public static Callable lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$43(value);
  }

  public Object call() throws Exception {
    return ProgramManager._lambda$fetchLevelListFromLocal$42(this.arg$1);
  }
}
