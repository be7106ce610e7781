// Stand-in for a fitness data set: the points of one data source.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataSet {

    private final DataSource mDataSource;
    private final List<DataPoint> mDataPoints;

    public DataSet(DataSource dataSource, List<DataPoint> dataPoints) {
        mDataSource = dataSource;
        mDataPoints = Collections.unmodifiableList(dataPoints);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }
}
