// Stand-in for the in-app billing service: billing is not rebuilt here and every user is unpaid.
// No purchase can be made (getBuyIntent answers BILLING_UNAVAILABLE) and none is owned, unless a
// test puts SKUs into testOwnedSkus: for those getBuyIntent hands out the purchase screen's intent,
// whose extras are the purchase that screen answers with, and getPurchases lists them.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UnpaidBillingService extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /*
     * Prices in INR, computed from the SKU names PurchaseManager builds: an app subscription
     * "{package}.0.{months}.{utm}.{discount}" costs MONTHLY_PRICE a month, any other product
     * (a program "{package}.{program}.{discount}") PRODUCT_PRICE; a last name segment below 100 is
     * a discount in percent.
     */
    private static final double MONTHLY_PRICE = 99.0;
    private static final double PRODUCT_PRICE = 499.0;

    /**
     * For tests only: SKUs the test has paid for; the purchase screen sells them and getPurchases
     * reports them as owned. Empty in normal runs.
     */
    public static final Set<String> testOwnedSkus = new LinkedHashSet<>();

    private final Context context;

    /** The service as the device runs it; context makes the purchase screen's PendingIntent. */
    public UnpaidBillingService(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        synchronized (testOwnedSkus) {
            if (!testOwnedSkus.contains(sku)) {
                bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
                return bundle;
            }
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData(packageName, sku))
                .putExtra("INAPP_DATA_SIGNATURE", "");
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                details.add(skuDetails(packageName, sku, type));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (testOwnedSkus) {
            for (String sku : testOwnedSkus) {
                items.add(sku);
                data.add(purchaseData(packageName, sku));
                signatures.add("");
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    /**
     * Consumes a purchase owned through testOwnedSkus; nothing else is owned.
     */
    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (testOwnedSkus) {
            for (String sku : testOwnedSkus) {
                if (token(sku).equals(purchaseToken)) {
                    testOwnedSkus.remove(sku);
                    return RESULT_OK;
                }
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static String token(String sku) {
        return "test-token-" + sku;
    }

    private static String purchaseData(String packageName, String sku) {
        try {
            return new JSONObject()
                    .put("packageName", packageName)
                    .put("orderId", "TEST." + sku)
                    .put("productId", sku)
                    .put("purchaseTime", 0L)
                    .put("purchaseState", 0)
                    .put("purchaseToken", token(sku))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double price(String packageName, String sku) {
        String name = sku.startsWith(packageName + ".") ? sku.substring(packageName.length() + 1) : sku;
        String[] parts = name.split("\\.");
        double price = PRODUCT_PRICE;
        if (parts.length == 4 && "0".equals(parts[0]) && isNumber(parts[1])) {
            price = MONTHLY_PRICE * Integer.parseInt(parts[1]);
        }
        String last = parts[parts.length - 1];
        if (parts.length > 1 && isNumber(last) && Integer.parseInt(last) < 100) {
            price = price * (100 - Integer.parseInt(last)) / 100;
        }
        return price;
    }

    private static boolean isNumber(String text) {
        return text.matches("\\d{1,9}");
    }

    private static String skuDetails(String packageName, String sku, String type) {
        double price = price(packageName, sku);
        try {
            return new JSONObject()
                    .put("productId", sku)
                    .put("type", type)
                    .put("price", String.format(Locale.US, "\u20b9%.2f", price))
                    .put("price_amount_micros", String.valueOf(Math.round(price * 1000000)))
                    .put("price_currency_code", "INR")
                    .put("title", sku)
                    .put("description", sku)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
