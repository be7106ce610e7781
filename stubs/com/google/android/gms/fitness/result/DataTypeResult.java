// Stand-in for the answer to a fitness data type lookup by name.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;

public class DataTypeResult implements Result {

    private final DataType mDataType;
    private final Status mStatus;

    public DataTypeResult(DataType dataType, Status status) {
        mDataType = dataType;
        mStatus = status;
    }

    /** null when no type has that name. */
    public DataType getDataType() {
        return mDataType;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
}
