/*
 * Serves as the map step of transactionEventV2, turning the raw JsonElement response into a
 * TransactionEventModel, through one shared stateless instance.
 */
package com.android.mobiefit.sdk.manager;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

final /* synthetic */ class TransactionManager$$Lambda$3 implements Function {
    private static final TransactionManager$$Lambda$3 instance = new TransactionManager$$Lambda$3();

    private TransactionManager$$Lambda$3() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    /**
     * A non-JsonElement input throws ClassCastException, which RxJava routes to the error
     * consumer.
     */
    public Object apply(Object obj) throws Exception {
        return TransactionManager._lambda$transactionEventV2$2((JsonElement) obj);
    }
}
