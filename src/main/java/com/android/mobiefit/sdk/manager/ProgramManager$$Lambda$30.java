/*
 * Adapts a static ProgramManager error handler to an RxJava Consumer. It holds one GenericCallback
 * and passes it along with each Throwable it receives.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$30 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$30(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$30(genericCallback);
  }

  /**
   * The item is cast to Throwable, so any other type throws ClassCastException before the handler
   * runs.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$fetchFollowersList$29(this.arg$1, (Throwable) item);
  }
}
