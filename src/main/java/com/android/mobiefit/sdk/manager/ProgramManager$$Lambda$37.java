/*
 * Holds one User.UserPrograms value and, as an RxJava Function, passes it with each incoming
 * JsonElement to a static ProgramManager method. That method's result is returned as the mapped
 * value.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.model.User;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$37 implements Function {
  private final User.UserPrograms arg$1;

  private ProgramManager$$Lambda$37(User.UserPrograms userPrograms) {
    this.arg$1 = userPrograms;
  }

  public static Function lambdaFactory$(User.UserPrograms userPrograms) {
    return new ProgramManager$$Lambda$37(userPrograms);
  }

  /**
   * The same captured User.UserPrograms is reused for every item this Function receives.
   */
  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$fetchProgramAndPersist$36(this.arg$1, (JsonElement) item);
  }
}
