/*
 * Forwards each String item, preceded by the captured GenericCallback, to a static ProgramManager
 * method.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$53 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$53(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$53(genericCallback);
  }

  /**
   * The callback goes first and the item second, matching the target method's parameter order.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$deactivateProgram$52(this.arg$1, (String) item);
  }
}
