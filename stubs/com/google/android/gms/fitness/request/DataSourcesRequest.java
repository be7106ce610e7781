// Stand-in for a lookup of the fitness data sources that hold given data types.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSourcesRequest {

    private final List<DataType> mDataTypes;
    private final List<Integer> mDataSourceTypes;

    private DataSourcesRequest(Builder builder) {
        mDataTypes = Collections.unmodifiableList(builder.mDataTypes);
        mDataSourceTypes = Collections.unmodifiableList(builder.mDataSourceTypes);
    }

    public List<DataType> getDataTypes() {
        return mDataTypes;
    }

    /** DataSource.TYPE_RAW and/or TYPE_DERIVED; empty means both. */
    public List<Integer> getDataSourceTypes() {
        return mDataSourceTypes;
    }

    public static final class Builder {
        private final List<DataType> mDataTypes = new ArrayList<>();
        private final List<Integer> mDataSourceTypes = new ArrayList<>();

        public Builder setDataTypes(DataType... dataTypes) {
            for (DataType type : dataTypes) {
                if (type != null) {
                    mDataTypes.add(type);
                }
            }
            return this;
        }

        public Builder setDataSourceTypes(int... types) {
            for (int type : types) {
                mDataSourceTypes.add(type);
            }
            return this;
        }

        public DataSourcesRequest build() {
            if (mDataTypes.isEmpty()) {
                throw new IllegalStateException("At least one data type must be set");
            }
            return new DataSourcesRequest(this);
        }
    }
}
