/*
 * Gson-bound reply holding an email, a status string and the open_challenges count, which stays
 * null, not 0, when that key is absent.
 */
package com.android.mobiefit.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCorporateCheckModel {


    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("open_challenges")
    @Expose
    public Integer openChallenges;

}
