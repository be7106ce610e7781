/*
 * Wraps a GenericCallback as the RxJava error Consumer of transactionEvent, forwarding each
 * Throwable with that callback to TransactionManager._lambda$transactionEvent$1.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;

import io.reactivex.functions.Consumer;

final /* synthetic */ class TransactionManager$$Lambda$2 implements Consumer {
    private final GenericCallback arg$1;

    private TransactionManager$$Lambda$2(GenericCallback callback) {
        this.arg$1 = callback;
    }

    /**
     * Builds a new instance on every call, because each instance holds its own captured callback.
     */
    public static Consumer lambdaFactory$(GenericCallback callback) {
        return new TransactionManager$$Lambda$2(callback);
    }

    /**
     * Casts the emitted value to Throwable before forwarding it.
     */
    public void accept(Object obj) throws Exception {
        TransactionManager._lambda$transactionEvent$1(this.arg$1, (Throwable) obj);
    }
}
