/*
 * Models a subscription plan identified by shortcode and months, read from a ContentValues row or
 * from JSON and written to the subscriptions table. save() inserts the four fields. When the
 * insert returns -1, it instead updates the row matching both shortcode and months.
 */
package com.android.mobiefit.sdk.model;

import android.content.ContentValues;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionPlan {

    @SerializedName("amount")
    @Expose
    public double amount;
    @SerializedName("shortcode")
    @Expose
    public String shortcode;
    @SerializedName("months")
    @Expose
    public Integer months;
    @SerializedName("amount_version")
    @Expose
    public String amountVersion;

    public SubscriptionPlan(ContentValues contentValues ){
        this.shortcode = ContentValuesUtility.getStringSafe(contentValues, "shortcode");
        this.months = ContentValuesUtility.getIntegerSafe(contentValues, "months");
        this.amount = ContentValuesUtility.getDoubleSafe(contentValues, "amount");
        this.amountVersion =  ContentValuesUtility.getStringSafe(contentValues, "amount_version");


    }

    public void save(){
        ContentValues contentValues    =   new ContentValues();

        contentValues.put("shortcode",shortcode);
        contentValues.put("months",months);
        contentValues.put("amount",amount);
        contentValues.put("amount_version",amountVersion);


        long insertStatus = MobiefitDBWrapper.instance.getWritableDB().insert("subscriptions", null,contentValues);
        // Only -1, the insert failure value, triggers the update; months is passed as its decimal
        // text to fill the second placeholder.
        if(insertStatus==-1){

            MobiefitDBWrapper.instance.getWritableDB().update(
                    "subscriptions",     //table
                    contentValues,    //content values
                    "shortcode = ? and months = ? ",
                    new String[]{shortcode,String.valueOf(months)} //values for the argument placeholders. The index has to match the placeholders
            );


        }
    }
}
