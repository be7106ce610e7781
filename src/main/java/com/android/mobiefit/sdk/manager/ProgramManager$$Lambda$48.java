/*
 * Routes each Throwable from an RxJava stream, paired with the captured GenericCallback, to a
 * static ProgramManager method.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$48 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$48(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$48(genericCallback);
  }

  /**
   * The cast to Throwable lets a null item reach the target method unchanged.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$fetchProgramSchedule$47(this.arg$1, (Throwable) item);
  }
}
