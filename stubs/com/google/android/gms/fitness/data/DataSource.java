// Stand-in for a fitness data source: which data type, from which app and stream.
package com.google.android.gms.fitness.data;

public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType mDataType;
    private final int mType;
    private final String mStreamName;
    private final String mAppPackageName;

    private DataSource(Builder builder) {
        mDataType = builder.mDataType;
        mType = builder.mType;
        mStreamName = builder.mStreamName;
        mAppPackageName = builder.mAppPackageName;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public int getType() {
        return mType;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    /**
     * Like the real library: "raw" or "derived", the data type, the app and the stream, joined
     * with ':'.
     */
    public String getStreamIdentifier() {
        StringBuilder id = new StringBuilder(mType == TYPE_RAW ? "raw" : "derived").append(':').append(mDataType.getName());
        if (mAppPackageName != null) {
            id.append(':').append(mAppPackageName);
        }
        if (mStreamName != null) {
            id.append(':').append(mStreamName);
        }
        return id.toString();
    }

    public String getName() {
        return mStreamName != null ? mStreamName : "";
    }

    /**
     * The stand-in history records no devices.
     */
    public Device getDevice() {
        // Always null in this stub, whose Builder takes no device, unlike the real DataSource,
        // which gives back the Device set on its Builder or null when none was set.
        return null;
    }

    @Override
    public String toString() {
        return "DataSource{" + getStreamIdentifier() + "}";
    }

    public static final class Builder {
        private DataType mDataType;
        private int mType = TYPE_RAW;
        private String mStreamName;
        private String mAppPackageName;

        public Builder setDataType(DataType dataType) {
            mDataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            mType = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            mStreamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            mAppPackageName = packageName;
            return this;
        }

        public DataSource build() {
            if (mDataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            return new DataSource(this);
        }
    }
}
