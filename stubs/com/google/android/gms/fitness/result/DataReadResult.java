// Stand-in for the answer to a fitness history read.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public class DataReadResult implements Result {

    private final List<Bucket> mBuckets;
    private final List<DataSet> mDataSets;
    private final Status mStatus;

    public DataReadResult(List<Bucket> buckets, List<DataSet> dataSets, Status status) {
        mBuckets = buckets;
        mDataSets = dataSets;
        mStatus = status;
    }

    public List<Bucket> getBuckets() {
        return mBuckets;
    }

    public List<DataSet> getDataSets() {
        return mDataSets;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
