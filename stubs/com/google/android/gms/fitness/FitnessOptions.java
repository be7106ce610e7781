// Stand-in for the fitness permission options: the data types and access asked for.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FitnessOptions implements GoogleSignInOptionsExtension {

    private final List<DataType> mDataTypes;

    private FitnessOptions(List<DataType> dataTypes) {
        mDataTypes = Collections.unmodifiableList(dataTypes);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<DataType> mDataTypes = new ArrayList<>();

        /**
         * The access level is dropped, so read and write requests are not told apart.
         */
        public Builder addDataType(DataType dataType, int access) {
            mDataTypes.add(dataType);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(mDataTypes);
        }
    }
}
