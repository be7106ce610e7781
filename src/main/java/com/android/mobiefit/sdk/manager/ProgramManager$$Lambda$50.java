/*
 * Forwards each Boolean item and the captured GenericCallback to a static ProgramManager method,
 * acting as an RxJava Consumer.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$50 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$50(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$50(genericCallback);
  }

  /**
   * Exceptions from the target method propagate out of accept, as its throws clause permits.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$activateProgram$49(this.arg$1, (Boolean) item);
  }
}
