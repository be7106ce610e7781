// Stand-in for the in-app billing (version 3) service interface, which is not to be had here: a
// plain interface whose Stub hands out the unpaid billing stand-in, UnpaidBillingService.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub {
        /**
         * Whatever the binder, the billing stand-in.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return new UnpaidBillingService();
        }
    }
}
