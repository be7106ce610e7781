/*
 * Holds the reply to a transaction event as Gson-bound fields, where each @SerializedName names
 * the JSON key a field is filled from. The top level carries two lists, of transaction rows and of
 * user details, plus several status strings and a numeric transaction id. The three nested classes
 * model the list items and the object under "meta". A transaction row holds one Meta, so a reply
 * nests three levels deep: reply, row, meta.
 */
package com.android.mobiefit.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionEventModel {

    /**
     * Stays null when the key is absent, as does every other field here that Gson finds no value
     * for.
     */
    @SerializedName("getTransactionRow")
    @Expose
    public List<GetTransactionRow> getTransactionRow = null;
    @SerializedName("updateCouponTable")
    @Expose
    public String updateCouponTable;
    @SerializedName("setSubscriptionExpiry")
    @Expose
    public String setSubscriptionExpiry;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Integer rather than int, so a missing txn_id reads as null instead of 0.
     */
    @SerializedName("txn_id")
    @Expose
    public Integer txnId;
    @SerializedName("ifFailure")
    @Expose
    public String ifFailure;
    @SerializedName("sendSuccessEmails")
    @Expose
    public String sendSuccessEmails;
    @SerializedName("getUserDetails")
    @Expose
    public List<GetUserDetail> getUserDetails = null;

    public class GetTransactionRow {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("product_shortcode")
        @Expose
        public String productShortcode;
        @SerializedName("product_id")
        @Expose
        public String productId;
        /**
         * Amount is kept as the string the server sends; callers must parse it before doing any
         * arithmetic.
         */
        @SerializedName("amount")
        @Expose
        public String amount;
        @SerializedName("currency")
        @Expose
        public String currency;
        @SerializedName("gateway")
        @Expose
        public String gateway;
        /**
         * Declared as Object, so Gson stores whatever arrives: a string, a boolean, a number as
         * Double, an object as a map, an array as a list, or null.
         */
        @SerializedName("gateway_channel")
        @Expose
        public Object gatewayChannel;
        /**
         * Filled from the nested "meta" object, which holds the subscription length in months and
         * a food preference.
         */
        @SerializedName("meta")
        @Expose
        public Meta meta;
        @SerializedName("coupon_code")
        @Expose
        public Object couponCode;

    }

    public class GetUserDetail {

        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("firstname")
        @Expose
        public String firstname;
        @SerializedName("lastname")
        @Expose
        public String lastname;

    }

    public class Meta {

        @SerializedName("subscription_months")
        @Expose
        public Integer subscriptionMonths;
        @SerializedName("food_preference")
        @Expose
        public String foodPreference;

    }
}
