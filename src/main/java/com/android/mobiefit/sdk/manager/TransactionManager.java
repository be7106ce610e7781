/*
 * Sends transaction events through the network service and reports each outcome to a
 * GenericCallback. Both public methods subscribe on the io scheduler and switch to
 * MobiefitSDKContract.instance().mainThread before delivering results. The adapter classes route
 * successes to onRequestSuccess and failures to CallbackHelper.handleError. transactionEvent
 * delivers the raw JsonElement, while transactionEventV2 first parses the response's data object
 * into a TransactionEventModel. Callers obtain the manager through the lazily created singleton.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.TransactionEventModel;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TransactionManager {
    /**
     * Created by the first getInstance call and never reset afterwards.
     */
    private static TransactionManager sSingleton = null;

    /**
     * The static synchronized modifier and the inner block both lock TransactionManager.class, so
     * the nested lock is reentrant and only one instance is ever created.
     */
    public static synchronized TransactionManager getInstance() {
        TransactionManager transactionManager;
        synchronized (TransactionManager.class) {
            if (sSingleton == null) {
                sSingleton = new TransactionManager();
            }
            transactionManager = sSingleton;
        }
        return transactionManager;
    }

    @Deprecated
    public void transactionEvent(final Map<String, Object> data, final GenericCallback callback) {
        // The callback runs on the main-thread scheduler, never on the io thread where the request
        // executes.
        MobiefitService.instance().transactionEvent(data).subscribeOn(Schedulers.io()).observeOn(MobiefitSDKContract.instance().mainThread).subscribe(TransactionManager$$Lambda$1.lambdaFactory$(callback), TransactionManager$$Lambda$2.lambdaFactory$(callback));
    }

    static void _lambda$transactionEvent$0(GenericCallback callback, JsonElement element) throws Exception {
        callback.onRequestSuccess(element);
    }

    static void _lambda$transactionEvent$1(GenericCallback callback, Throwable e) throws Exception {
        CallbackHelper.handleError(e, callback);
    }

    public void transactionEventV2(Map<String, Object> data, GenericCallback callback) {
        // The map step comes before observeOn, so Gson parsing runs on the io thread, and an
        // exception thrown while parsing reaches the error consumer instead of onRequestSuccess.
        MobiefitService.instance().transactionEventV2(data).map(TransactionManager$$Lambda$3.lambdaFactory$()).subscribeOn(Schedulers.io()).observeOn(MobiefitSDKContract.instance().mainThread).subscribe(TransactionManager$$Lambda$4.lambdaFactory$(callback), TransactionManager$$Lambda$5.lambdaFactory$(callback));
    }

    static TransactionEventModel _lambda$transactionEventV2$2(JsonElement element) throws Exception {
        // Only the data member of the top-level object is parsed; other members are ignored.
        return new Gson().fromJson(element.getAsJsonObject().getAsJsonObject("data"), TransactionEventModel.class);
    }

    static void _lambda$transactionEventV2$3(GenericCallback callback, TransactionEventModel model) throws Exception {
        callback.onRequestSuccess(model);
    }

    static void _lambda$transactionEventV2$4(GenericCallback callback, Throwable e) throws Exception {
        CallbackHelper.handleError(e, callback);
    }
}
