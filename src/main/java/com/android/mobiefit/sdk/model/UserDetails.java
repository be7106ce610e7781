/*
 * Gson-filled user profile whose raw height, weight and location must pass through clean() before
 * use. Gson writes the private height and weight strings and the public city, state and country.
 * clean() then parses the first two into mHeight and mWeight and replaces the three location
 * fields with corrected values. Until clean() runs, mHeight and mWeight are null and the location
 * fields hold the raw server text.
 */
package com.android.mobiefit.sdk.model;

import com.android.mobiefit.sdk.utils.BadDataUtility;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("emails")
    @Expose
    public SecondaryEmails[] emails;
    @SerializedName("primary_email")
    @Expose
    public String primaryEmail;
    public String mWeight;
    public String mHeight;
    /**
     * The raw strings from the JSON, which only clean() reads, so callers see the parsed copies.
     */
    @SerializedName("height")
    @Expose
    private String privHeight;
    @SerializedName("weight")
    @Expose
    private String privWeight;

    @SerializedName("organization_name")
    @Expose
    public String organization;
    @SerializedName("department_name")
    @Expose
    public String department;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("image")
    @Expose
    public String image;


    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    /**
     * Each Object field here holds whatever JSON type arrives: strings, booleans, numbers as
     * Double, objects as maps, arrays as lists, or null.
     */
    @SerializedName("achieve_email")
    @Expose
    public Object achieveEmail;
    @SerializedName("achieve_mobile")
    @Expose
    public Object achieveMobile;

    @SerializedName("birthDate")
    @Expose
    public String birthDate;
    @SerializedName("gender")
    @Expose
    public String gender;

    @SerializedName("marital_status")
    @Expose
    public Object maritalStatus;
    @SerializedName("occupation")
    @Expose
    public Object occupation;

    @SerializedName("workout")
    @Expose
    public Object workout;
    @SerializedName("workout_frequency")
    @Expose
    public Object workoutFrequency;
    @SerializedName("workout_styles")
    @Expose
    public Object workoutStyles;

    @SerializedName("alcohol")
    @Expose
    public Object alcohol;
    @SerializedName("alcohol_frequency")
    @Expose
    public Object alcoholFrequency;
    @SerializedName("smoke")
    @Expose
    public Object smoke;
    @SerializedName("smoke_frequency")
    @Expose
    public Object smokeFrequency;

    @SerializedName("blood_profile_test")
    @Expose
    public Object bloodProfileTest;
    @SerializedName("blood_group")
    @Expose
    public Object bloodGroup;
    @SerializedName("blood_profile_report")
    @Expose
    public Object bloodProfileReport;



    @SerializedName("in_medication")
    @Expose
    public Object inMedication;
    @SerializedName("medications_specify")
    @Expose
    public Object medicationsSpecify;
    @SerializedName("supplements")
    @Expose
    public Object supplements;
    @SerializedName("supplements_specify")
    @Expose
    public Object supplementsSpecify;
    @SerializedName("food_allergies")
    @Expose
    public Object foodAllergies;
    @SerializedName("health_conditions")
    @Expose
    public Object healthConditions;

    @SerializedName("body_type")
    @Expose
    public Object bodyType;
    @SerializedName("body_shape")
    @Expose
    public Object bodyShape;

    @SerializedName("water_glasses")
    @Expose
    public Object waterGlasses;
    @SerializedName("sleep_hours_day")
    @Expose
    public Object sleepHoursDay;
    @SerializedName("daily_travel_time")
    @Expose
    public Object dailyTravelTime;



    //job
    @SerializedName("job_profile")
    @Expose
    public Object jobProfile;
    @SerializedName("blood_profile_schedule_time")
    @Expose
    public Object bloodProfileScheduleTime;

    public static class SecondaryEmails {




        @SerializedName("email")
        @Expose
        public String email;
        /**
         * Boxed Boolean, so it is null rather than false when email_verified is missing.
         */
        @SerializedName("email_verified")
        @Expose
        public Boolean emailVerified;

    }


    /**clean data: parses height and weight and corrects city, state and country
     *
     * @return this instance
     */
    public UserDetails clean(){

        mHeight = DataTypeParseUtil.toDouble(privHeight).toString();
        mWeight = DataTypeParseUtil.toDouble(privWeight).toString();
        // The raw values are copied first because country, state and city are overwritten one by
        // one. Without the copies, state and city would be computed from an already corrected
        // country.
        String rawCity = city;
        String rawState = state;
        String rawCountry = country;
        country = BadDataUtility.getCountry(rawCity, rawState, rawCountry);
        state = BadDataUtility.getState(rawCity, rawState, rawCountry);
        city = BadDataUtility.getCity(rawCity, rawState, rawCountry);
        return this;
    }


}
