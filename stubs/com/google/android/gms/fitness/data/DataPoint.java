// Stand-in for a fitness data point: a time interval and one value per field of its data type.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource mDataSource;
    private final DataSource mOriginalDataSource;
    private final DataType mDataType;
    private final long mStartMillis;
    private final long mEndMillis;
    private final Number[] mValues;

    /**
     * values are given in the order of the data type's fields.
     */
    public DataPoint(DataSource dataSource, DataSource originalDataSource, DataType dataType,
                     long startMillis, long endMillis, Number... values) {
        if (values.length != dataType.getFields().size()) {
            throw new IllegalArgumentException(dataType.getName() + " takes " + dataType.getFields().size() + " values");
        }
        mDataSource = dataSource;
        mOriginalDataSource = originalDataSource;
        mDataType = dataType;
        mStartMillis = startMillis;
        mEndMillis = endMillis;
        mValues = values.clone();
    }

    public DataType getDataType() {
        return mDataType;
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public DataSource getOriginalDataSource() {
        return mOriginalDataSource;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * An unset value when the field is not one of the data type's.
     */
    public Value getValue(Field field) {
        int index = mDataType.getFields().indexOf(field);
        return new Value(field, index >= 0 ? mValues[index] : null);
    }
}
