/*
 * Reads recent Google Fit history for an account that is already signed in and hands it to
 * VitaData as one JSON string. syncData builds and connects a client, onConnected runs a silent
 * sign-in, and a successful result reaches getData with the account id. getData picks a time
 * window from the stored last-sync time, starts three history reads in parallel and links their
 * callbacks under one ParentCallback. Each GoogleFitResultCallback converts its result through
 * formatToJSON into the shared rawdata object; after all three report, the client is disconnected
 * and rawdata is stored. A failure disconnects and reports "500" through VitaData.onError instead.
 */
package io.dravafen.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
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

class GoogleFitLocalData {

    private String LOG_TAG = VitaConstants.LOG_TAG;

    /**
     * Supplies the context for the client, the SharedPreferences lookup and the permission checks.
     */
    private final Activity activity;
    /**
     * Built anew by each syncData call and shared by all callbacks, which disconnect it when the
     * sync ends or fails.
     */
    private GoogleApiClient mClient = null;
    /**
     * Holds one JSON array per read, keyed by callback type ("activitySummary", "bodySummary",
     * "activitySessions"). Its string form is what storeData receives.
     */
    private JSONObject rawdata = new JSONObject();

    GoogleFitLocalData(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is read until connect() completes and onConnected starts the silent sign-in, so this
     * method returns before any data exists. SIGN_IN_MODE_OPTIONAL lets the client connect without
     * a signed-in account, leaving sign-in to silentSignIn.
     */
    void syncData() {

        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.nutrition.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.location.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .build();

        mClient = new GoogleApiClient.Builder(this.activity)
                .addApi(Fitness.HISTORY_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks( new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                        Log.i(LOG_TAG, "Connected!!!");

                        // Shows no sign-in screen. If no account is already signed in for these
                        // options, the result is unsuccessful and handleSignInResult reports an
                        // error.
                        Auth.GoogleSignInApi.silentSignIn(mClient).setResultCallback(
                                new ResultCallback<GoogleSignInResult>() {
                                    @Override
                                    public void onResult(GoogleSignInResult result) {
                                        handleSignInResult(result);
                                    }
                                }
                        );
                    }
                    @Override
                    public void onConnectionSuspended(int i) {
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            Log.i(LOG_TAG, "Connection lost.  Cause: Network Lost.");
                        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Log.i(LOG_TAG, "Connection lost.  Reason: Service Disconnected");
                        }
                    }
                })
                .build();

        mClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);

    }

    /**
     * The account id, made available by requestId, keys the sync. A NullPointerException raised
     * inside getData, including one from a null account, is reported as a sign-in error after
     * disconnecting.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            try {
                getData(acct.getId());
            } catch (NullPointerException e) {
                mClient.disconnect();
                VitaData.onError("500","Error Signing In");
            }
        } else {
            mClient.disconnect();
            VitaData.onError("500","Error at Result "+result.getStatus().toString());
        }
    }

    /**
     * Fan-in counter: its constructor makes it the parent of every child, and handleSuccess runs
     * when the number of done() calls reaches the number of children. A child whose read fails
     * never calls done(), so handleSuccess does not run for that sync.
     */
    private abstract class ParentCallback {
        private GoogleFitResultCallback[] childCallbacks;
        private int doneCount = 0;

        ParentCallback(GoogleFitResultCallback... callbacks) {
            // At least one child is required; with none, the count could never be reached.
            if(callbacks == null || callbacks.length == 0) {
                throw new RuntimeException("No callbacks passed to parent");
            }

            childCallbacks = callbacks;
            for(GoogleFitResultCallback c : callbacks) {
                c.setParent(this);
            }

        }

        /**
         * Synchronized so that completions arriving on different threads cannot lose an increment.
         * The equality test fires only on the call that reaches the child count.
         */
        synchronized void done() {
            doneCount++;
            if(doneCount == childCallbacks.length) {
                handleSuccess();
            }
        }

        protected abstract void handleSuccess();
    }

    /**
     * Window selection, with today's midnight as M. On a first sync, with no stored time, the
     * summary and body reads start at M minus 864000000 ms (10 days) and the sessions read at M
     * minus 86400000 ms (1 day). Later syncs start every read at midnight of the last-sync day
     * minus one day. The end is always today at 23:59:59, and the chosen mode, "bulk" or
     * "subscription", is passed to storeData.
     */
    private void getData(final String sourceUserId)
    {
        final Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // End of the current local day; the three reads share it.
        cal.set(Calendar.HOUR_OF_DAY,23);
        cal.set(Calendar.MINUTE,59);
        cal.set(Calendar.SECOND,59);
        final long endTime = cal.getTimeInMillis();

        long startTime;
        long sessionsstartTime;
        final String datatype;
        SharedPreferences sharedpreferences = activity.getSharedPreferences("DravaFen", 0);
        // The key joins the fixed source name with the account id, so each account has its own
        // last-sync time; 0 means none is stored. This method only reads the value.
        long LastSync = sharedpreferences.getLong("LastSyncTime"+"googlefitsdk"+sourceUserId,0);
        if(LastSync==0)
        {
            datatype = "bulk";
            cal.setTime(now);
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.SECOND,0);
            // Example: with no stored sync, startTime is 10 days before today's midnight, so the
            // daily-bucket activity read covers 11 calendar days including today.
            startTime = cal.getTimeInMillis() - Long.parseLong("864000000");
            sessionsstartTime = cal.getTimeInMillis() - Long.parseLong("86400000");
        }
        else {
            datatype = "subscription";
            cal.setTime(new Date(LastSync));
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            // Example: a stored time on the 5th gives midnight of the 4th as the start for every
            // read, so the day before the last sync and that day itself are read again.
            startTime = cal.getTimeInMillis() - Long.parseLong("86400000");
            sessionsstartTime = cal.getTimeInMillis() - Long.parseLong("86400000");
        }


        // The three reads run concurrently. Their callbacks are linked to the parent only in the
        // ParentCallback constructor below, which must happen before any onResult runs, because
        // onResult calls parentCallback.done().
        DataReadRequest readRequest = getActivityReadRequest(startTime, endTime);
        GoogleFitResultCallback queryCallback = new GoogleFitResultCallback("activitySummary");
        Fitness.HistoryApi.readData(mClient, readRequest).setResultCallback(queryCallback);

        DataReadRequest sideRequest = getBodyReadRequest(startTime, endTime);
        GoogleFitResultCallback sideCallback = new GoogleFitResultCallback("bodySummary");
        Fitness.HistoryApi.readData(mClient, sideRequest).setResultCallback(sideCallback);

        DataReadRequest sideRequest2 = getActivitySessionsReadRequest(sessionsstartTime, endTime);
        GoogleFitResultCallback sideCallback2 = new GoogleFitResultCallback("activitySessions");
        Fitness.HistoryApi.readData(mClient, sideRequest2).setResultCallback(sideCallback2);
        // This anonymous instance is reachable only through its children's parentCallback fields;
        // handleSuccess fires on the third done().
        new ParentCallback(queryCallback, sideCallback, sideCallback2) {
            @Override
            protected void handleSuccess() {
                mClient.disconnect();
                Log.d(LOG_TAG,"Data Obtained Successfully. Syncing the data to server");
                // By now rawdata holds all three arrays. datatype records whether the window came
                // from the first-sync branch or the last-sync branch.
                VitaData.storeData("googlefitsdk", sourceUserId, datatype, rawdata.toString());


            }
        };



    }

    /**
     * Buckets by activity segment, so each bucket covers one stretch of a single activity along
     * with its steps and calories, with a minimum segment length of 1 ms. Distance is aggregated
     * only when coarse location is granted.
     */
    private DataReadRequest getActivitySessionsReadRequest( long startTime, long endTime) {


        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_ACTIVITY_SEGMENT,
                            DataType.AGGREGATE_ACTIVITY_SUMMARY)
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA,
                            DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .aggregate(DataType.TYPE_CALORIES_EXPENDED,
                            DataType.AGGREGATE_CALORIES_EXPENDED)
                    .bucketByActivitySegment(1, TimeUnit.MILLISECONDS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
        }
        else{
            return new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_ACTIVITY_SEGMENT,
                            DataType.AGGREGATE_ACTIVITY_SUMMARY)
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA,
                            DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .aggregate(DataType.TYPE_DISTANCE_DELTA,
                            DataType.AGGREGATE_DISTANCE_DELTA)
                    .aggregate(DataType.TYPE_CALORIES_EXPENDED,
                            DataType.AGGREGATE_CALORIES_EXPENDED)
                    .bucketByActivitySegment(1, TimeUnit.MILLISECONDS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Daily buckets of steps, calories and activity summary, plus distance when coarse location is
     * granted. Steps and calories are aggregated from the named derived streams of the
     * com.google.android.gms package rather than by data type alone.
     */
    private DataReadRequest getActivityReadRequest(long startTime, long endTime) {
        DataSource substepSource = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();

        DataSource subcaloriesexpendedsource =  new DataSource.Builder()
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("merge_calories_expended")
                .setAppPackageName("com.google.android.gms")
                .build();

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return new DataReadRequest.Builder()
                    .aggregate(substepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .aggregate(subcaloriesexpendedsource, DataType.AGGREGATE_CALORIES_EXPENDED)
                    .aggregate(DataType.TYPE_ACTIVITY_SEGMENT,
                            DataType.AGGREGATE_ACTIVITY_SUMMARY)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
        }
        else{
            return new DataReadRequest.Builder()
                    .aggregate(substepSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .aggregate(subcaloriesexpendedsource, DataType.AGGREGATE_CALORIES_EXPENDED)
                    .aggregate(DataType.TYPE_DISTANCE_DELTA,
                            DataType.AGGREGATE_DISTANCE_DELTA)
                    .aggregate(DataType.TYPE_ACTIVITY_SEGMENT,
                            DataType.AGGREGATE_ACTIVITY_SUMMARY)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    /**
     * Plain reads without aggregation, so results arrive as data sets with no buckets and
     * formatToJSON takes its second branch. Weight, height, basal metabolic rate and body fat are
     * always read; heart rate is added on KITKAT or lower, or when BODY_SENSORS is granted.
     */
    private DataReadRequest getBodyReadRequest(long startTime, long endTime) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED){
                return new DataReadRequest.Builder()
                    .read(DataType.TYPE_WEIGHT)
                    .read(DataType.TYPE_HEIGHT)
                    .read(DataType.TYPE_BASAL_METABOLIC_RATE)
                    .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
            }
            else{
                return new DataReadRequest.Builder()
                    .read(DataType.TYPE_WEIGHT)
                    .read(DataType.TYPE_HEIGHT)
                    .read(DataType.TYPE_HEART_RATE_BPM)
                    .read(DataType.TYPE_BASAL_METABOLIC_RATE)
                    .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
            }
        } else {
            return new DataReadRequest.Builder()
                    .read(DataType.TYPE_WEIGHT)
                    .read(DataType.TYPE_HEIGHT)
                    .read(DataType.TYPE_HEART_RATE_BPM)
                    .read(DataType.TYPE_BASAL_METABOLIC_RATE)
                    .read(DataType.TYPE_BODY_FAT_PERCENTAGE)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
        }
    }


    /**
     * Turns one result into a JSON array stored in rawdata under type, with every field value
     * written as a string via String.valueOf. Bucketed results give one object per bucket; plain
     * data-set results give one object per data set.
     */
    private void formatToJSON(DataReadResult dataReadResult, String type) {


        ArrayList l = new ArrayList();

        // Aggregate requests return buckets; the body read has none and falls through to the
        // data-set branch.
        if (dataReadResult.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResult.getBuckets()) {
                JSONObject rawJSON = new JSONObject();
                List<DataSet> dataSets = bucket.getDataSets();
                try {
                    // Bucket bounds are written in whole seconds.
                    rawJSON.put("startTime", bucket.getStartTime(TimeUnit.SECONDS));
                    rawJSON.put("endTime", bucket.getEndTime(TimeUnit.SECONDS));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every data set of a bucket writes into the same object, so a field name that
                // appears in several data sets keeps the value written last.
                for (DataSet dataSet : dataSets) {
                    JSONArray values = new JSONArray();

                    for (DataPoint dp : dataSet.getDataPoints()) {
                        // Activity-summary points become objects in an "activities" array created
                        // per data set; each data set holding such points replaces the earlier
                        // array in rawJSON.
                        if (dp.getDataType().getName().equals("com.google.activity.summary")) {
                            JSONObject v = new JSONObject();
                            try {
                                for (Field field : dp.getDataType().getFields()) {
                                    v.put(field.getName(), String.valueOf(dp.getValue(field)));
                                }
                                values.put(v);
                                rawJSON.put("activities",values);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Other points write their fields flat onto the bucket object.
                            for (Field field : dp.getDataType().getFields()) {
                                try {
                                    rawJSON.put(field.getName(), String.valueOf(dp.getValue(field)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                    }

                    try {
                        // Source keys carry a trailing space and their values a leading space. The
                        // device keys, including "Type ", are written only when the source has a
                        // device.
                        DataSource s = dataSet.getDataSource();
                        rawJSON.put("Name ", " " + s.getName());
                        rawJSON.put("App Package Name ", " " + s.getAppPackageName());
                        rawJSON.put("Stream Identifier ", " " + s.getStreamIdentifier());
                        rawJSON.put("Stream Name ", " " + s.getStreamName());
                        rawJSON.put("Data Type Name ", " " + s.getDataType().getName());
                        if (s.getDevice() != null) {
                            rawJSON.put("Device Manufacturer ", " " + s.getDevice().getManufacturer());
                            rawJSON.put("Device Model ", " " + s.getDevice().getModel());
                            rawJSON.put("Device Uid ", " " + s.getDevice().getUid());
                            rawJSON.put("Device Version ", " " + s.getDevice().getVersion());
                            rawJSON.put("Type ", " " + s.getType());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                l.add(rawJSON);
            }
        } else {

            // One object per data set. Each point overwrites startTime, endTime and its field
            // values, so the object ends with the last point's data, and an empty data set adds an
            // empty object.
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                JSONObject rawJSON = new JSONObject();
                for (DataPoint dp : dataSet.getDataPoints()) {
                    try {
                        rawJSON.put("startTime", dp.getStartTime(TimeUnit.SECONDS));
                        rawJSON.put("endTime", dp.getEndTime(TimeUnit.SECONDS));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    for (Field field : dp.getDataType().getFields()) {

                        try {
                            rawJSON.put(field.getName(), String.valueOf(dp.getValue(field)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                l.add(rawJSON);
            }
        }


        try {
            // Stores the list as an array under type, replacing any earlier value for that key.
            rawdata.put(type,new JSONArray(l));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback that stores the result of a history read request under its type
     * and reports completion to its {@link ParentCallback}.
     * Implements {@link ResultCallback}
     */
    private class GoogleFitResultCallback implements ResultCallback<DataReadResult> {

        /**
         * Key under which formatToJSON stores this read's array in rawdata.
         */
        private String type;
        /**
         * Assigned by the ParentCallback constructor and null until then.
         */
        private ParentCallback parentCallback;

        GoogleFitResultCallback(String type) {
            this.type = type;
        }

        public void setParent(ParentCallback cb) {
            this.parentCallback = cb;
        }


        @Override
        public void onResult(DataReadResult dataReadResult) {
            // A failed read disconnects the shared client and reports its status without calling
            // done(), so storeData is not reached for this sync.
            if (!dataReadResult.getStatus().isSuccess()) {
                mClient.disconnect();
                VitaData.onError("500","Error at Result "+dataReadResult.getStatus().toString());
                return;
            }
            // Formatting comes before counting, so this array is already in rawdata when the last
            // done() serializes it.
            formatToJSON(dataReadResult, this.type);
            parentCallback.done();
        }
    }


}
