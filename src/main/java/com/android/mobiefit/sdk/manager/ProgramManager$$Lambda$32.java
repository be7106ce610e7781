/*
 * Turns one captured String into an RxJava Function. Each String item is passed with it to a
 * static ProgramManager method, whose return value is the mapped result.
 */
package com.android.mobiefit.sdk.manager;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$32 implements Function {
  private final String arg$1;

  private ProgramManager$$Lambda$32(String value) {
    this.arg$1 = value;
  }

  public static Function lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$32(value);
  }

  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$selectProgram$31(this.arg$1, (String) item);
  }
}
