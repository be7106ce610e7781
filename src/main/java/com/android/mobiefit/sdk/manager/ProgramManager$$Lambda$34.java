/*
 * Carries two Strings and a GenericCallback into an RxJava Consumer. Each String item is forwarded
 * to a static ProgramManager method in the order arg$1, arg$2, arg$3, then the item.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final class ProgramManager$$Lambda$34 implements Consumer {
  private final String arg$1;
  private final String arg$2;
  private final GenericCallback arg$3;

  private ProgramManager$$Lambda$34(String first, String second, GenericCallback genericCallback) {
    this.arg$1 = first;
    this.arg$2 = second;
    this.arg$3 = genericCallback;
  }

  /**
   * A new instance is built on every call, since each one holds its own captured values.
   */
  public static Consumer lambdaFactory$(String first, String second, GenericCallback genericCallback) {
    return new ProgramManager$$Lambda$34(first, second, genericCallback);
  }

  public void accept(Object item) throws Exception {
    ProgramManager._lambda$selectProgram$33(this.arg$1, this.arg$2, this.arg$3, (String) item);
  }
}
