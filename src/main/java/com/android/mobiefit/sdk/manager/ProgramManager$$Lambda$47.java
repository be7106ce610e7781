/*
 * Hands each received List, along with the captured GenericCallback, to a static ProgramManager
 * method. It returns nothing, so any outcome is handled by that method.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ProgramManager$$Lambda$47 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$47(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$47(genericCallback);
  }

  /**
   * The element types of the List are not checked by this cast.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$fetchProgramSchedule$46(this.arg$1, (List) item);
  }
}
