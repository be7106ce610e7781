/*
 * Delivers each List item from an RxJava stream, together with the captured GenericCallback, to a
 * static ProgramManager method.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ProgramManager$$Lambda$44 implements Consumer {
  private final GenericCallback arg$1;

  private ProgramManager$$Lambda$44(GenericCallback genericCallback) {
    this.arg$1 = genericCallback;
  }

  public static Consumer lambdaFactory$(GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$44(genericCallback);
  }

  /**
   * The raw List cast checks only the container type, not its elements.
   */
  public void accept(Object item) throws Exception {
    ProgramManager._lambda$fetchLevelListFromLocal$43(this.arg$1, (List) item);
  }
}
