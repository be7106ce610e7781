/*
 * Receives Program items and forwards each one, after the captured GenericCallback, to a static
 * ProgramManager method.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.internal.Program;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$59 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$59(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$59(genericCallback);
  }

  /**
   * An item that is not a Program fails the cast with ClassCastException, while a null item passes
   * through to the target method.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$getProgram$58(this.arg$1, (Program) item);
  }
}
