/*
 * Maps a coupon JSON object to fields through Gson. @SerializedName ties each field to its
 * snake_case key, and @Expose keeps the field when Gson is set to exclude unannotated fields. The
 * nested meta block carries the program shortcodes the coupon lists and a cross-platform value,
 * both filled by Gson.
 */
package com.android.mobiefit.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Coupon {

    @SerializedName("distributor")
    @Expose
    public String distributor;
    @SerializedName("code")
    @Expose
    public String code;
    @SerializedName("validity_days")
    @Expose
    public Integer validityDays;
    @SerializedName("app_shortcode")
    @Expose
    public String appShortcode;
    @SerializedName("expiry_date")
    @Expose
    public String expiryDate;
    @SerializedName("redeemed_date")
    @Expose
    public String redeemedDate;
    @SerializedName("discount")
    @Expose
    public Integer discount;
    @SerializedName("meta")
    @Expose
    public Coupon.Meta meta;

    public class Meta {

        @SerializedName("program_shortcodes")
        @Expose
        public List<ProgramShortcode> programShortcodes = null;
        @SerializedName("cross_platform")
        @Expose
        public String crossPlatform;

    }

    public class ProgramShortcode {

        @SerializedName("shortcode")
        @Expose
        public String shortcode;

    }
}
