/*
 * Wraps a GenericCallback as the RxJava success Consumer of transactionEvent, handing each
 * JsonElement response with that callback to TransactionManager._lambda$transactionEvent$0.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

final /* synthetic */ class TransactionManager$$Lambda$1 implements Consumer {
    private final GenericCallback arg$1;

    private TransactionManager$$Lambda$1(GenericCallback callback) {
        this.arg$1 = callback;
    }

    /**
     * Builds a new instance on every call, because each instance holds its own captured callback.
     */
    public static Consumer lambdaFactory$(GenericCallback callback) {
        return new TransactionManager$$Lambda$1(callback);
    }

    /**
     * Casts the emitted value to JsonElement before forwarding it.
     */
    public void accept(Object obj) throws Exception {
        TransactionManager._lambda$transactionEvent$0(this.arg$1, (JsonElement) obj);
    }
}
