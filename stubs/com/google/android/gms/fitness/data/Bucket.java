// Stand-in for a fitness bucket: the aggregated data sets of one time span.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Bucket {

    public static final int TYPE_TIME = 1;
    public static final int TYPE_ACTIVITY_SEGMENT = 4;

    private final long mStartMillis;
    private final long mEndMillis;
    private final List<DataSet> mDataSets;

    /**
     * Unlike the library's Bucket, which gives apps no public constructor, this stub lets any code
     * build a bucket directly.
     */
    public Bucket(long startMillis, long endMillis, List<DataSet> dataSets) {
        mStartMillis = startMillis;
        mEndMillis = endMillis;
        mDataSets = Collections.unmodifiableList(dataSets);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public List<DataSet> getDataSets() {
        return mDataSets;
    }
}
