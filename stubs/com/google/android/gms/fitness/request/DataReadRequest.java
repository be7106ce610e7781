// Stand-in for a fitness history read: raw data types, aggregates, bucketing and a time range,
// answered by the in-memory history of FitnessHistory.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DataReadRequest {

    private final List<DataType> mDataTypes;
    private final List<DataType> mAggregatedDataTypes;
    private final int mBucketType;
    private final long mBucketMillis;
    private final long mStartMillis;
    private final long mEndMillis;

    private DataReadRequest(Builder builder) {
        mDataTypes = Collections.unmodifiableList(builder.mDataTypes);
        mAggregatedDataTypes = Collections.unmodifiableList(builder.mAggregatedDataTypes);
        mBucketType = builder.mBucketType;
        mBucketMillis = builder.mBucketMillis;
        mStartMillis = builder.mStartMillis;
        mEndMillis = builder.mEndMillis;
    }

    /** Types read point by point. */
    public List<DataType> getDataTypes() {
        return mDataTypes;
    }

    /** Input types of the aggregates, in the order asked. */
    public List<DataType> getAggregatedDataTypes() {
        return mAggregatedDataTypes;
    }

    /** 0 (no buckets), Bucket.TYPE_TIME or Bucket.TYPE_ACTIVITY_SEGMENT. */
    public int getBucketType() {
        return mBucketType;
    }

    /** Bucket length, or for activity-segment buckets the shortest segment counted. */
    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(mBucketMillis, TimeUnit.MILLISECONDS);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(mStartMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(mEndMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> mDataTypes = new ArrayList<>();
        private final List<DataType> mAggregatedDataTypes = new ArrayList<>();
        private int mBucketType;
        private long mBucketMillis;
        private long mStartMillis;
        private long mEndMillis;

        public Builder read(DataType dataType) {
            mDataTypes.add(dataType);
            return this;
        }

        /**
         * The output type follows from the input (see DataType.aggregateOf).
         */
        public Builder aggregate(DataType inputType, DataType outputType) {
            mAggregatedDataTypes.add(inputType);
            return this;
        }

        /**
         * The stand-in history matches points by data type only, not by source.
         */
        public Builder aggregate(DataSource dataSource, DataType outputType) {
            mAggregatedDataTypes.add(dataSource.getDataType());
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            mBucketType = Bucket.TYPE_TIME;
            mBucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder bucketByActivitySegment(int minDuration, TimeUnit unit) {
            mBucketType = Bucket.TYPE_ACTIVITY_SEGMENT;
            mBucketMillis = unit.toMillis(minDuration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            mStartMillis = unit.toMillis(start);
            mEndMillis = unit.toMillis(end);
            return this;
        }

        /**
         * There is no server; the in-memory history is all there is.
         */
        public Builder enableServerQueries() {
            return this;
        }

        public DataReadRequest build() {
            if (mStartMillis <= 0 || mEndMillis < mStartMillis) {
                throw new IllegalStateException("Invalid time range");
            }
            if (!mAggregatedDataTypes.isEmpty() && mBucketType == 0) {
                throw new IllegalStateException("Aggregates need a bucketing strategy");
            }
            return new DataReadRequest(this);
        }
    }
}
