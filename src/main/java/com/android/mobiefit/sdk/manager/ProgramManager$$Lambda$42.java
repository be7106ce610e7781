/*
 * Captures one String and, as an RxJava Function, passes it with each JsonObject item to a static
 * ProgramManager method. That method's result is returned.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$42 implements Function {
  private final String arg$1;

  private ProgramManager$$Lambda$42(String value) {
    this.arg$1 = value;
  }

  public static Function lambdaFactory$(String value) {
    return new ProgramManager$$Lambda$42(value);
  }

  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$loadSegmentTypesAndPersist$41(this.arg$1, (JsonObject) item);
  }
}
