/*
 * Holds one day's activity figures (distance, calories and steps) with the date as both a string
 * and a Date, read through getters and written only through the two setValues overloads.
 */
package com.android.mobiefit.sdk.model.internal;

import java.util.Date;

public class ProfileGraph {

    private float distance , calories;
    private int steps;

    private String date;

    public float getCalories() {
        return calories;
    }


    public float getDistance() {
        return distance;
    }

    public int getSteps() {
        return steps;
    }


    public String getDate() {
        return date;
    }

    public Date getDateInDateFormat() {
        return dateInDateFormat;
    }

    private Date dateInDateFormat;



    /**
     * Sets only distance and date; calories, steps and the Date keep their earlier values, which
     * are zero or null on a fresh object.
     */
    public void setValues(float distance, String date) {
        this.distance = distance;
        this.date = date;
    }

    public void setValues(float calories, float distance, int steps, String date,Date dateInDateFormat) {
        this.calories = calories;
        this.distance = distance;
        this.steps = steps;
        this.date = date;
        this.dateInDateFormat = dateInDateFormat;
    }
}
