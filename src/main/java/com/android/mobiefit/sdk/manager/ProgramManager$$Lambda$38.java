/*
 * Maps each JsonElement through a static ProgramManager method as a stateless RxJava Function.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$38 implements Function {
  /**
   * One eagerly created instance is returned by every lambdaFactory$ call, because there is no
   * per-call state.
   */
  private static final ProgramManager$$Lambda$38 instance = new ProgramManager$$Lambda$38();

  private ProgramManager$$Lambda$38() {
  }

  public static Function lambdaFactory$() {
    return instance;
  }

  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$fetchSegmentTypesAndPersist$37((JsonElement) item);
  }
}
