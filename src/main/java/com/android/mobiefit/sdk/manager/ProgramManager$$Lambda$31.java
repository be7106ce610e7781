/*
 * Packs an int array, a long and a String into an RxJava Function. Each JsonElement item goes with
 * them to a static ProgramManager method, whose result becomes the mapped value.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$31 implements Function {
  /**
   * Only the array reference is stored, so writes to its elements by either side stay visible to
   * the other.
   */
  private final int[] arg$1;
  private final long arg$2;
  private final String arg$3;

  private ProgramManager$$Lambda$31(int[] values, long number, String text) {
    this.arg$1 = values;
    this.arg$2 = number;
    this.arg$3 = text;
  }

  public static Function lambdaFactory$(int[] values, long number, String text) {
    return new ProgramManager$$Lambda$31(values, number, text);
  }

  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$selectProgram$30(this.arg$1, this.arg$2, this.arg$3, (JsonElement) item);
  }
}
