/*
 * Pairs a sum with an average, both set once in the constructor.
 */
package com.android.mobiefit.sdk.model.internal;

public class DashboardValues {
    public double sum;
    public double average;

    public DashboardValues(double sum, double average) {
        this.sum = sum;
        this.average = average;
    }

}
