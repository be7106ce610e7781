// Stand-in for a fitness recording subscription: the data type being recorded.
package com.google.android.gms.fitness.data;

public final class Subscription {

    private final DataType mDataType;

    public Subscription(DataType dataType) {
        mDataType = dataType;
    }

    public DataType getDataType() {
        return mDataType;
    }
}
