// Stand-in for the fitness APIs: history reads are answered from the in-memory FitnessHistory.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.google.android.gms.fitness.result.DataTypeResult;

public final class Fitness {

    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> SENSORS_API = new Api<>("Fitness.SENSORS_API");
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");
    public static final Api<Void> SESSIONS_API = new Api<>("Fitness.SESSIONS_API");

    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();
    public static final SensorsApi SensorsApi = new SensorsApi();

    private Fitness() {
    }

    /**
     * Context and account are ignored; every client reads the same in-memory history, whoever is
     * signed in.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient();
    }

    public static final class HistoryApi {
        private HistoryApi() {
        }

        /**
         * The client is ignored and the result is ready at once, computed from the in-memory
         * history.
         */
        public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
            return PendingResults.immediatePendingResult(FitnessHistory.read(request));
        }
    }

    public static final class ConfigApi {
        private ConfigApi() {
        }

        /**
         * The client is ignored; only names that DataType.forName knows succeed.
         */
        public PendingResult<DataTypeResult> readDataType(GoogleApiClient client, String dataTypeName) {
            DataType type = DataType.forName(dataTypeName);
            Status status = type != null ? Status.RESULT_SUCCESS : new Status(5008, "Unknown data type " + dataTypeName);
            return PendingResults.immediatePendingResult(new DataTypeResult(type, status));
        }
    }

    public static final class SensorsApi {
        private SensorsApi() {
        }

        public PendingResult<DataSourcesResult> findDataSources(GoogleApiClient client, DataSourcesRequest request) {
            return PendingResults.immediatePendingResult(FitnessHistory.findDataSources(request));
        }
    }
}
