/*
 * Gson model for a purchase record whose camelCase keys match a Google Play billing purchase, plus
 * "coupon" and "food_preference" keys. purchaseTime and purchaseState are boxed Longs, so absent
 * keys leave them null rather than 0.
 */
package com.android.mobiefit.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GooglePurchase {

    @SerializedName("developerPayload")
    @Expose
    public String developerPayload;
    @SerializedName("packageName")
    @Expose
    public String packageName;
    @SerializedName("orderId")
    @Expose
    public String orderId;
    @SerializedName("productId")
    @Expose
    public String productId;
    @SerializedName("purchaseTime")
    @Expose
    public Long purchaseTime;
    @SerializedName("purchaseToken")
    @Expose
    public String purchaseToken;
    @SerializedName("purchaseState")
    @Expose
    public Long purchaseState;
    @SerializedName("signature")
    @Expose
    public String signature;
    @SerializedName("coupon")
    @Expose
    public String coupon;
    @SerializedName("food_preference")
    @Expose
    public String foodPreference;

    /**
     * The constants are written in lowercase, so name() returns exactly "veg" or "non_veg".
     */
    public enum FoodPreference {
        veg, non_veg;
    }


}
