/*
 * Acts as a stateless RxJava Function that maps each JsonElement through a static ProgramManager
 * method and returns its result.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$36 implements Function {
  /**
   * With no captured values, one shared instance serves every caller of lambdaFactory$.
   */
  private static final ProgramManager$$Lambda$36 instance = new ProgramManager$$Lambda$36();

  private ProgramManager$$Lambda$36() {
  }

  public static Function lambdaFactory$() {
    return instance;
  }

  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$fetchProgramAndPersist$35((JsonElement) item);
  }
}
