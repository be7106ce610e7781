/*
 * Gson-mapped follower entry for a trainer, with a numeric metric, first and last name and an
 * image link, and no database code.
 */
package com.android.mobiefit.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainerFollower {

    @SerializedName("metric")
    @Expose
    public Double metric;
    @SerializedName("firstname")
    @Expose
    public String firstName;
    @SerializedName("lastname")
    @Expose
    public String lastName;
    @SerializedName("image")
    @Expose
    public String imageURL;
}
