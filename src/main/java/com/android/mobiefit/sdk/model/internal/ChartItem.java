/*
 * Holds one chart entry: a day label, a date label and a float array whose length is fixed at
 * construction, all printed by toString.
 */
package com.android.mobiefit.sdk.model.internal;

import java.util.Arrays;

public class ChartItem {
    public String dayLabel;
    public String dateLabel;
    public float[] data;

    public ChartItem(String dayLabel, String dateLabel, int len) {
        super();
        this.dayLabel = dayLabel;
        this.dateLabel = dateLabel;
        // The array starts as len zeros, and callers fill it in.
        data = new float[len];
    }

    @Override
    public String toString() {
        return "Data : " + Arrays.toString(data) +
                ", dayLabel : " + dayLabel +
                ", dateLabel : " + dateLabel;
    }

}
