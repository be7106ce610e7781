/*
 * Wraps a GenericCallback as the success Consumer of transactionEventV2, handing each parsed
 * TransactionEventModel with that callback to TransactionManager._lambda$transactionEventV2$3.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.TransactionEventModel;

import io.reactivex.functions.Consumer;

final /* synthetic */ class TransactionManager$$Lambda$4 implements Consumer {
    private final GenericCallback arg$1;

    private TransactionManager$$Lambda$4(GenericCallback callback) {
        this.arg$1 = callback;
    }

    /**
     * Builds a new instance on every call, because each instance holds its own captured callback.
     */
    public static Consumer lambdaFactory$(GenericCallback callback) {
        return new TransactionManager$$Lambda$4(callback);
    }

    /**
     * Casts the emitted value to TransactionEventModel before forwarding it.
     */
    public void accept(Object obj) throws Exception {
        TransactionManager._lambda$transactionEventV2$3(this.arg$1, (TransactionEventModel) obj);
    }
}
