/*
 * Reads daily step, distance and activity-summary aggregates from Google Fit for an account that
 * has already signed in, turns them into JSON and passes the JSON to VitaData.storeData. syncData
 * builds and connects a client, and onConnected runs a silent sign-in. handleSignInResult then
 * passes the account id to getData, which picks a time range from the saved last sync time and
 * issues one history read. GoogleFitResultCallback writes each read result into rawdata under its
 * type name, and ParentCallback waits until every child has reported before it disconnects and
 * stores rawdata. Failures of the connection, sign-in or read are reported through
 * VitaData.onError, and the last two disconnect the client first.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class XiaomiLocalData {
    private String LOG_TAG = VitaConstants.LOG_TAG;
    /**
     * Serves both as the context for the client and as the source of the shared preferences that
     * hold the last sync time.
     */
    private final Activity activity;
    /**
     * Built in syncData and used by every callback below; both the success path and the sign-in
     * and read error paths end by disconnecting it.
     */
    private GoogleApiClient mClient = null;
    /**
     * Holds one JSON array per read type key, and a later result with the same type replaces the
     * earlier array; it is serialized only once all reads have finished.
     */
    private JSONObject rawdata = new JSONObject();

    XiaomiLocalData(Activity activity) {
        this.activity = activity;
    }
    /**
     * Starts the asynchronous chain and returns at once; the outcome reaches VitaData later,
     * through storeData or onError.
     */
    void syncData() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestScopes(new Scope(Scopes.FITNESS_ACTIVITY_READ), new Scope(Scopes.FITNESS_BODY_READ),
                        new Scope(Scopes.FITNESS_NUTRITION_READ), new Scope(Scopes.FITNESS_LOCATION_READ),
                        new Scope(Scopes.FITNESS_BODY_READ), new Scope(Scopes.FITNESS_LOCATION_READ))
                .build();

        mClient = new GoogleApiClient.Builder(activity)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.SENSORS_API)
                .addApi(Fitness.SESSIONS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult connectionResult) {
                                // Reported straight to VitaData with no disconnect, because this
                                // client never reached the connected state.
                                VitaData.onError("500", "Connection failed " + connectionResult.toString());
                            }
                        })
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i(LOG_TAG, "Connected!!!");

                                // Silent sign-in reuses an account the user has already granted
                                // and shows no UI, so if the user never signed in, the result
                                // fails and is reported as an error.
                                Auth.GoogleSignInApi.silentSignIn(mClient).setResultCallback(
                                        new ResultCallback<GoogleSignInResult>() {
                                            @Override
                                            public void onResult(GoogleSignInResult result) {
                                                handleSignInResult(result);
                                            }
                                        });
                            }

                            // Suspension is only logged; the sync is neither retried nor reported,
                            // and causes other than the two checked are ignored.
                            @Override
                            public void onConnectionSuspended(int i) {
                                // If your connection to the sensor gets lost at some point,
                                // you'll be able to determine the reason and react to it here.
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i(LOG_TAG, "Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i(LOG_TAG, "Connection lost.  Reason: Service Disconnected");
                                }
                            }
                        }

                )
                .build();

        mClient.connect(2);


    }
    /**
     * Routes the silent sign-in outcome: success starts the data read for the account id, and
     * failure disconnects and reports the status text with code 500.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(LOG_TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // Silent Sign In
            try {
                // Any NullPointerException thrown inside getData, including one from a null
                // account, is treated as a sign-in failure: the client is disconnected and an
                // error is reported.
                getData(acct.getId());
            } catch (NullPointerException e) {
                mClient.disconnect();
                VitaData.onError("500", "Error Signing In");
            }
        } else {
            mClient.disconnect();
            VitaData.onError("500", "Error at Result " + result.getStatus().toString());
        }
    }
    private void getData(String sourceUserId) {
        Calendar myCal = Calendar.getInstance();
        myCal.setTime(new Date());
        // The end of the range is today at 23:59:59 in the device time zone; the millisecond field
        // keeps whatever value the current time had.
        myCal.set(Calendar.HOUR_OF_DAY, 23);
        myCal.set(Calendar.MINUTE, 59);
        myCal.set(Calendar.SECOND, 59);
        long endTime = myCal.getTimeInMillis();

        // The key joins a fixed prefix, the provider tag and the account id, so each account keeps
        // its own value in the private preferences file; 0 means nothing is stored yet.
        long lastSyncTime = activity.getSharedPreferences("DravaFen", Activity.MODE_PRIVATE).getLong("LastSyncTime" + "xiaomi" + sourceUserId, 0);
        Log.d(LOG_TAG, "LastSyncTime " + lastSyncTime );
        long startTime;
        final String dataType;
        if(lastSyncTime == 0) {
            myCal.set(Calendar.HOUR_OF_DAY, 0);
            myCal.set(Calendar.MINUTE, 0);
            myCal.set(Calendar.SECOND, 0);
            // First sync: the start is today's midnight minus 34560000000 ms, which is 400 days of
            // 86400000 ms each, so the read covers those 400 days plus today, and the payload is
            // labelled bulk.
            startTime = myCal.getTimeInMillis() - Long.parseLong("34560000000");
            dataType = "bulk";
        } else {
            myCal.setTime(new Date(lastSyncTime));
            myCal.set(Calendar.HOUR_OF_DAY, 0);
            myCal.set(Calendar.MINUTE, 0);
            myCal.set(Calendar.SECOND, 0);
            // Later syncs start at midnight of the last sync's day minus 8640000000 ms, which is
            // 100 days, so the window reaches back over days that were already read, and the
            // payload is labelled subscription.
            startTime = myCal.getTimeInMillis() - Long.parseLong("8640000000");
            dataType = "subscription";
        }
        Log.d(LOG_TAG, "Start Time : " + startTime);
        Log.d(LOG_TAG, "End Time : " + endTime);


        DataReadRequest readRequest = getActivityReadRequest(startTime, endTime);


        // The string given here becomes the key under which this read's array is stored in
        // rawdata.
        final GoogleFitResultCallback activitySummaryCb = new GoogleFitResultCallback("activitySummary");
        Fitness.HistoryApi.readData(mClient, readRequest).setResultCallback(activitySummaryCb);

        // Constructing the parent attaches it to activitySummaryCb through setParent, and onResult
        // calls parentCallback.done() with no null check, so the parent must be attached before
        // that result is delivered. With a single child, handleSuccess runs once that one read
        // succeeds.
        new ParentCallback(activitySummaryCb) {
            @Override
            protected void handleSuccess() {
                mClient.disconnect();
                Log.d(LOG_TAG, "here at xiaomi data: " + rawdata.toString());
                // Disconnects before storing; the stored account key is the provider tag, an
                // underscore and the account id, together with the bulk or subscription label
                // chosen above.
                VitaData.storeData("xiaomi", "xiaomi" + "_" + sourceUserId, dataType, rawdata.toString());
            }
        };
    }

    /**
     * Aggregates three raw data types written by one app package into one-day buckets, so each
     * bucket of the result carries the step, distance and activity-summary data sets for that day.
     * enableServerQueries lets the read include data held on the server as well as data on the
     * device.
     */
    private DataReadRequest getActivityReadRequest(long startTime, long endTime) {
        DataSource stepSource = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_RAW)
                .setAppPackageName("com.xiaomi.hm.health")
                .build();

        DataSource distanceSource = new DataSource.Builder()
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setType(DataSource.TYPE_RAW)
                .setAppPackageName("com.xiaomi.hm.health")
                .build();

        DataSource activitySource = new DataSource.Builder()
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setType(DataSource.TYPE_RAW)
                .setAppPackageName("com.xiaomi.hm.health")
                .build();

        return new DataReadRequest.Builder()
                .aggregate(stepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                .aggregate(distanceSource, DataType.AGGREGATE_DISTANCE_DELTA)
                .aggregate(activitySource, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .bucketByTime(1, TimeUnit.DAYS)
                .enableServerQueries()
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();
    }
    /**
     * Receives one history read, formats it into rawdata under its type, then signals its parent;
     * it must have a parent set before a successful result arrives.
     */
    private class GoogleFitResultCallback implements ResultCallback<DataReadResult>{
        private ParentCallback parentCallback;
        private String type;
        GoogleFitResultCallback(String type) {
            this.type = type;
        }
        /**
         * Called by the ParentCallback constructor, which is how each child learns which parent to
         * notify.
         */
        public void setParent(ParentCallback parentCallback){
            this.parentCallback = parentCallback;
        }

        @Override
        public void onResult(DataReadResult dataReadResult) {
            // A failed read disconnects and reports without calling done, so the parent's
            // handleSuccess never runs and nothing is stored.
            if (!dataReadResult.getStatus().isSuccess()) {
                mClient.disconnect();
                VitaData.onError("500", "Error at Result " + dataReadResult.getStatus().toString());
                return;
            }
            formatToJSON(dataReadResult, type);
            parentCallback.done();
        }
    }

    /**
     * Converts one read result into a JSON array, with one object per daily bucket or, when there
     * are no buckets, one object per data set, and stores that array in rawdata under the given
     * type.
     */
    private void formatToJSON(DataReadResult dataReadResult, String type) {
        List<JSONObject> mainlist = new ArrayList<>();
        // For this type the bucket count is only logged; the formatting below is the same for
        // every type.
        if(type.equals("activitySessions")) {
            Log.d("length", String.valueOf(dataReadResult.getBuckets().size()));

        }
        if (dataReadResult.getBuckets().size() > 0) {
            //on below line we are running a loop for buckets.
            for (Bucket bucket : dataReadResult.getBuckets()) {
                JSONObject bucketobj = new JSONObject();
                //on below line we are variable dataset and getting dataset
                //from our bucket datareadresults.
                List<DataSet> dataSets = bucket.getDataSets();

                try {
                    // Bucket bounds are written in seconds, not milliseconds.
                    bucketobj.put("startTime", bucket.getStartTime(TimeUnit.SECONDS));
                    bucketobj.put("endTime", bucket.getEndTime(TimeUnit.SECONDS));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //on below line we are running a loop for each dataset.
                for (DataSet dataSet : dataSets) {
                    JSONArray activities = new JSONArray();
                    for (DataPoint dp : dataSet.getDataPoints()) {

                        // Activity-summary points each become their own object in the activities
                        // array. Other points have their fields written straight onto the bucket
                        // object, so a field name that appears in more than one point keeps the
                        // last value.
                        if(dp.getDataType().getName().equals("com.google.activity.summary")) {
                            JSONObject activity = new JSONObject();
                            try {

                                for (Field field : dp.getDataType().getFields()) {
                                    // Every field value is stored as its string form, whatever its
                                    // numeric type.
                                    activity.put(field.getName(), String.valueOf(dp.getValue(field)));
                                }
                                activities.put(activity);
                                bucketobj.put("activities", activities);
                                Log.d(LOG_TAG, bucketobj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            for (Field field : dp.getDataType().getFields()) {
                                try {
                                    bucketobj.put(field.getName(), String.valueOf(dp.getValue(field)));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Source keys are written once per data point, so each key ends up with
                        // the last point's values, and a data set with no points adds none. The
                        // key names end in a space and the values start with one.
                        try {
                            DataSource dataSource = dataSet.getDataSource();
                            bucketobj.put("Name ", " " + dataSource.getName());
                            bucketobj.put("App Package Name ", " " + dataSource.getAppPackageName());
                            bucketobj.put("Stream Identifier ", " " + dataSource.getStreamIdentifier());
                            bucketobj.put("Stream Name ", " " + dataSource.getStreamName());
                            bucketobj.put("Data Type Name ", " " + dataSource.getDataType().getName());
                            // Original-source keys are added only when the point reports an
                            // original data source.
                            if(dp.getOriginalDataSource() != null) {
                                bucketobj.put("Original Data Source Name", dp.getOriginalDataSource().getName());
                                bucketobj.put("Original Data Source App Package Name ", " " + dp.getOriginalDataSource().getAppPackageName());
                                bucketobj.put("Original Data Source Stream Identifier ", " " + dp.getOriginalDataSource().getStreamIdentifier());
                                bucketobj.put("Original Data Source Stream Name ", " " + dp.getOriginalDataSource().getStreamName());
                                bucketobj.put("Original Data Source Data Type Name ", " " + dp.getOriginalDataSource().getDataType().getName());
                            }
                            // The device keys and the Type key are added only when the source
                            // reports a device.
                            if(dataSource.getDevice() != null) {
                                bucketobj.put("Device Manufacturer ", " " + dataSource.getDevice().getManufacturer());
                                bucketobj.put("Device Model ", " " + dataSource.getDevice().getModel());
                                bucketobj.put("Device Uid ", " " + dataSource.getDevice().getUid());
                                bucketobj.put("Device Version ", " " + dataSource.getDevice().getVersion());
                                bucketobj.put("Type ", " " + dataSource.getType());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                mainlist.add(bucketobj);
                //on below line we are logging all of our bucket.
                Log.d(LOG_TAG, bucketobj.toString());
            }
        } else {
            // Without buckets, each data set becomes one object. The fields of all its points are
            // merged into it, so later points overwrite earlier ones, and startTime and endTime
            // come from the last point.
            for(DataSet ds : dataReadResult.getDataSets()) {
                JSONObject datasetObj = new JSONObject();
                DataSource dataSource = ds.getDataSource();
                for(DataPoint dp : ds.getDataPoints()) {
                    try {
                        datasetObj.put("startTime", dp.getStartTime(TimeUnit.SECONDS));
                        datasetObj.put("endTime", dp.getEndTime(TimeUnit.SECONDS));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (Field field : dp.getDataType().getFields()) {
                        try {
                            datasetObj.put(field.getName(), String.valueOf(dp.getValue(field)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The object is added to the list before its source keys are written; the list
                // refers to the same object, so those later puts still appear in the output.
                mainlist.add(datasetObj);
                try {
                    datasetObj.put("Name ", " " + dataSource.getName());
                    datasetObj.put("App Package Name ", " " + dataSource.getAppPackageName());
                    datasetObj.put("Stream Identifier ", " " + dataSource.getStreamIdentifier());
                    datasetObj.put("Stream Name ", " " + dataSource.getStreamName());
                    datasetObj.put("Data Type Name ", " " + dataSource.getDataType().getName());
                    if(dataSource.getDevice() != null) {
                        datasetObj.put("Device Manufacturer ", " " + dataSource.getDevice().getManufacturer());
                        datasetObj.put("Device Model ", " " + dataSource.getDevice().getModel());
                        datasetObj.put("Device Uid ", " " + dataSource.getDevice().getUid());
                        datasetObj.put("Device Version ", " " + dataSource.getDevice().getVersion());
                        datasetObj.put("Type ", " " + dataSource.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(LOG_TAG, datasetObj.toString());
            }
        }
        try {
            Log.d(LOG_TAG, type + " " + mainlist.toString());
            // Replaces any array already stored under this type, and a result with nothing in it
            // stores an empty array.
            rawdata.put(type, new JSONArray(mainlist));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Joins several reads: each child calls done once, and handleSuccess runs after the last one;
     * subclasses decide what success does.
     */
    private abstract class ParentCallback{
        private GoogleFitResultCallback[] childCallbacks;
        private int doneCount = 0;

        ParentCallback(GoogleFitResultCallback... childCallbacks){
            // A parent without children could never reach its count, so construction fails at once
            // instead.
            if(childCallbacks == null || childCallbacks.length == 0){
                throw new RuntimeException("No callbacks passed to parent");
            }
            this.childCallbacks = childCallbacks;
            for(GoogleFitResultCallback callback: childCallbacks){
                callback.setParent(this);
            }
        }

        /**
         * Synchronized so that concurrent calls can't lose an increment; handleSuccess fires when
         * the count equals the number of children, which happens once if each child calls done
         * once.
         */
        synchronized void done(){
            doneCount++;
            if(doneCount == childCallbacks.length){
                handleSuccess();
            }
        }
        protected abstract void handleSuccess();
    }


}
