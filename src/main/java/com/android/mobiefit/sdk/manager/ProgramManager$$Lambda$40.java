/*
 * Acts as a shared, stateless RxJava Function that casts each item to JsonObject and returns what
 * a static ProgramManager method produces for it.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$40 implements Function {
  private static final ProgramManager$$Lambda$40 instance = new ProgramManager$$Lambda$40();

  private ProgramManager$$Lambda$40() {
  }

  public static Function lambdaFactory$() {
    return instance;
  }

  /**
   * An item that is not a JsonObject fails the cast with ClassCastException.
   */
  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$loadProgramAndPersist$39((JsonObject) item);
  }
}
