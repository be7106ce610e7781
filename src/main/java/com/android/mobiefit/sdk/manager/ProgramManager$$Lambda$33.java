/*
 * Binds a String and a GooglePurchase into an RxJava Function. It maps each Boolean item through a
 * static ProgramManager method and returns whatever that method returns.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.model.GooglePurchase;

import io.reactivex.functions.Function;

final class ProgramManager$$Lambda$33 implements Function {
  private final String arg$1;
  private final GooglePurchase arg$2;

  private ProgramManager$$Lambda$33(String value, GooglePurchase googlePurchase) {
    this.arg$1 = value;
    this.arg$2 = googlePurchase;
  }

  public static Function lambdaFactory$(String value, GooglePurchase googlePurchase) {
    return new ProgramManager$$Lambda$33(value, googlePurchase);
  }

  /**
   * Casting to Boolean lets a null item through unchanged; only a non-Boolean object fails here.
   */
  public Object apply(Object item) throws Exception {
    return ProgramManager._lambda$selectProgram$32(this.arg$1, this.arg$2, (Boolean) item);
  }
}
