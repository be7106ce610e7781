/*
 * Maps the "purchase_from" field of a response's "data" object to a PaymentType.
 */
package com.android.mobiefit.sdk.dao;

import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PurchaseMethodDAO {

    public enum PaymentType {
        GOOGLE,
        PAYTM,
        COUPON,
        INVALID
    }

    public static PaymentType getPaymentType(JsonElement purchaseMethodJson) {

        JsonObject paymentJson = purchaseMethodJson.getAsJsonObject().getAsJsonObject("data");
        String mPaymentType = GSONUtility.getStringSafe(paymentJson,"purchase_from");

        // Matching ignores case, so "Google" or "PAYTM" still match. A missing field or an
        // unrecognised value falls through to INVALID.
        if (mPaymentType != null) {

            if (mPaymentType.equalsIgnoreCase("google")) {
                return PaymentType.GOOGLE;
            }
            if (mPaymentType.equalsIgnoreCase("paytm")) {
                return PaymentType.PAYTM;
            }
            if (mPaymentType.equalsIgnoreCase("coupon")) {
                return PaymentType.COUPON;
            }

        }

        return PaymentType.INVALID;
    }

}
