/*
 * Wraps the captured GenericCallback as an RxJava Consumer of Throwables, forwarding each error
 * and the callback to a static ProgramManager method.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$57 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$57(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$57(genericCallback);
  }

  /**
   * Exceptions from the target method propagate out of accept unchanged.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$getPreferredDays$56(this.arg$1, (Throwable) item);
  }
}
