/*
 * Connects to Google Fit, reads aggregated activity data and turns it into per-day walking and
 * running totals. build stores the activity, the listener and the today-only flag in the shared
 * singleton. It then requests Fit permissions, subscribes to activity segments, or reads at once
 * if a subscription already exists. A read goes through getActivityData, then getProperData, which
 * groups buckets into day lists, then sortingAndInsertingRecs, which totals each day. In
 * today-only mode the step totals go to the listener; otherwise both totals are stored through
 * UserProgramManager. build must run before the other calls because they use the listener and the
 * flag it sets.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.prirevio.prototyze.application.MobiefitRun;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProfilePresenter {

    /**
     * Every build call overwrites the activity, listener and mode held here, so a later caller
     * replaces an earlier caller's callbacks.
     */
    public static ProfilePresenter sSingleton;
    private Activity mActivity;
    /**
     * True means only today's range is read and results go to the listener; false means the past
     * week is read and stored.
     */
    private boolean getTodaysSteps;
    private onConnectionListener mOnConnectionListener;

    public static synchronized ProfilePresenter singleton() {
        if (sSingleton == null) {
            sSingleton = new ProfilePresenter();
        }
        return sSingleton;
    }

    /**
     * If permissions are missing, this only asks for them; reading resumes when the host forwards
     * the result to onActivityResult.
     */
    public void build(Activity activity, onConnectionListener listener, boolean stepsTodayOnly) {
        mOnConnectionListener = listener;
        mActivity = activity;
        getTodaysSteps = stepsTodayOnly;
        FitnessOptions options = getFitnessSignInOptions();

        //check if we've already been granted permissions to read data from Google Fit.
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), options)) {
            // Request code 1 matches the single case handled in onActivityResult.
            GoogleSignIn.requestPermissions(
                    activity,
                    1,
                    GoogleSignIn.getLastSignedInAccount(activity),
                    options
            );
            return;
        }

        // An existing activity-segment subscription leads straight to a read; otherwise
        // subscribing first also triggers a read once it succeeds.
        isGoogleFitConnected(activity, new IsGoogleFitConnectionListener() {
            @Override
            public void onResponse(boolean isConnected) {
                if (isConnected) {
                    getActivityData(mActivity);
                } else {
                    subscribeActivitySegment(mActivity);
                }
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request code 1 continues; denials and other codes are
        // ignored without notifying the listener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //We've made it through the authorization gauntlet.
                    // Time to start making some API calls.
                    subscribeActivitySegment(mActivity);
                    break;
            }
        }
    }

    private FitnessOptions getFitnessSignInOptions() {

        // The same options are used when requesting and when checking permissions, so the check in
        // hasOAuthPermission matches what was granted.
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1)
                .addDataType(DataType.TYPE_ACTIVITY_SAMPLES, 1)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, 1)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, 1)
                .build();
    }

    // Check whether the user has granted permissions to read the desired Fit data.
    public boolean hasOAuthPermission(Activity activity) {

        FitnessOptions fitnessOptions = getFitnessSignInOptions();
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(activity), fitnessOptions);

    }

    // Subscribe to activity segment data in background
    public void subscribeActivitySegment(final Activity activity) {

        // Subscribing to activity segments lets Fit record them in the background for later
        // history reads.
        Fitness.getRecordingClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .subscribe(DataType.TYPE_ACTIVITY_SEGMENT)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.i("ProfilePresenter", "Successfully subscribed!");
                            getActivityData(activity);
                            // onSuccess is called at once with an empty list while the read
                            // started above is still running, so in today-only mode the listener
                            // can be called twice.
                            mOnConnectionListener.onSuccess(new ArrayList<GoogleFitData>());
                        } else {
                            Log.w("ProfilePresenter", "There was a problem subscribing.", task.getException());
                            // The failure message comes from the task's exception and is handed to
                            // the listener as a string.
                            mOnConnectionListener.onFailure(task.getException().getMessage());

                        }
                    }
                });
    }

    public void getActivityData(final Activity activity) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long endTime = -9999;
        long startTime = -9999;
        if (getTodaysSteps) {
            try {
                // today 00:00
                Calendar cal = Calendar.getInstance();
                // Formatting today as a date and parsing it back drops the time of day, giving
                // local midnight of the current day.
                Date d = dateFormat.parse(dateFormat.format(new Date()));
                cal.setTime(d);
                startTime = cal.getTimeInMillis();

                // Adding one day to that midnight gives the next midnight, so the range covers
                // exactly the current calendar day.
                cal.add(Calendar.DATE, 1); //Tomorrow 00:00
                endTime = cal.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // today
                Calendar cal = Calendar.getInstance();
                Date d = new Date();
                cal.setTime(d);
                endTime = cal.getTimeInMillis();

                // The weekly range runs from this moment one week back to now, not from a
                // midnight.
                cal.add(Calendar.WEEK_OF_YEAR, -1); //last week
                startTime = cal.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // -9999 is left only when the date parsing threw, in which case nothing is read and no
        // listener is called.
        if ((startTime == -9999) || (endTime == -9999)) return;

        // Aggregate steps, distance, calories and activity summary over the time range, bucketed by activity segment.
        DataSource estimatedStepDeltas = new DataSource.Builder()
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .setAppPackageName("com.google.android.gms")
                .build();

        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(estimatedStepDeltas, DataType.TYPE_STEP_COUNT_DELTA)
                .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .bucketByActivitySegment(1, TimeUnit.MILLISECONDS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        Fitness.getHistoryClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .readData(readRequest)
                .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                    @Override
                    public void onSuccess(DataReadResponse dataReadResponse) {
                        //Used for aggregated data
                        getProperData(dataReadResponse);

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("GOOGLE FIT", "There was a problem reading the data.", e);
                        // In weekly mode a read failure is only logged; the listener hears of it
                        // only in today-only mode.
                        if (getTodaysSteps) mOnConnectionListener.onFailure(e.getMessage());
                    }
                });
    }


    public void getProperData(DataReadResponse dataReadResponse) {

        // finalDataSet collects the records of the current day; tempList collects the finished day
        // lists.
        ArrayList<GoogleFitData> finalDataSet = new ArrayList<>();
        ArrayList<ArrayList<GoogleFitData>> tempList = new ArrayList<>();

        if (dataReadResponse.getBuckets().size() > 0) {
            Log.i("GOOGLE FIT", "Number of returned buckets of DataSets is: " + dataReadResponse.getBuckets().size());
            int count = 1;
            for (Bucket bucket : dataReadResponse.getBuckets()) {
                Log.i("GOOGLE FIT", "!!!!!!!!!!!!!!!!!!!!!!!!BUCKET " + count + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!");

                // The "na" defaults feed the logging and the day comparison below; a bucket with
                // no activity or steps keeps both days at "na" and is treated as same-day.
                String stepsText = "na";
                String caloriesText = "na";
                String distanceText = "na";
                String durationText = "na";
                String activityName = "na";
                String dataSource = "na";
                String activityDay = "na";
                String activityEndDay = "na";
                String activityStartRange = "na";
                String activityEndRange = "na";

                // One record is filled per bucket; when several data points carry the same field,
                // the later one overwrites the earlier value.
                GoogleFitData googleFitData = new GoogleFitData();
                int count1 = 1;
                for (DataSet ds : bucket.getDataSets()) {

                    Log.i("GOOGLE FIT", "**********************DATA SET " + count1 + " **************************");

                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm:ss a MMM d, yyyy");
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

                    for (DataPoint dp : ds.getDataPoints()) {
                        String streamIdentifier = dp.getOriginalDataSource().getStreamIdentifier();
                        for (Field field : dp.getDataType().getFields()) {
                            // The activity field sets the name and the formatted start and end,
                            // and its start and end dates are used for the day grouping.
                            if ("activity".equals(field.getName())) {
                                activityName = dp.getValue(Field.FIELD_ACTIVITY).asActivity().toString();
                                activityStartRange = sdf.format(dp.getStartTime(TimeUnit.MILLISECONDS));
                                activityEndRange = sdf.format(dp.getEndTime(TimeUnit.MILLISECONDS));
                                activityDay = sd.format(dp.getStartTime(TimeUnit.MILLISECONDS));
                                activityEndDay = sd.format(dp.getEndTime(TimeUnit.MILLISECONDS));
                                googleFitData.setActivity(activityName);
                                googleFitData.setStart(activityStartRange);
                                googleFitData.setEnd(activityEndRange);

                            }

                            if ((field.getName().equals("steps"))) {
                                stepsText = dp.getValue(field).toString();

                                // The source is the last colon-separated part of the stream
                                // identifier; steps also reset the start and end to their own
                                // point's times.
                                String[] splittedDataSource = streamIdentifier.split(":");
                                dataSource = splittedDataSource[splittedDataSource.length - 1];
                                googleFitData.setSource(dataSource);
                                googleFitData.setSteps(Integer.parseInt(stepsText));

                                activityStartRange = sdf.format(dp.getStartTime(TimeUnit.MILLISECONDS));
                                activityEndRange = sdf.format(dp.getEndTime(TimeUnit.MILLISECONDS));
                                activityDay = sd.format(dp.getStartTime(TimeUnit.MILLISECONDS));
                                activityEndDay = sd.format(dp.getEndTime(TimeUnit.MILLISECONDS));
                                googleFitData.setStart(activityStartRange);
                                googleFitData.setEnd(activityEndRange);

                            }

                            if ((field.getName().equals("calories"))) {
                                caloriesText = dp.getValue(field).toString();
                                googleFitData.setCalories(Float.parseFloat(caloriesText));
                            }

                            if ((field.getName().equals("distance"))) {
                                distanceText = dp.getValue(field).toString();
                                googleFitData.setDistance(Float.parseFloat(distanceText));
                            }

                            if ((field.getName().equals("duration"))) {
                                durationText = dp.getValue(field).toString();
                                googleFitData.setDuration(Integer.parseInt(durationText));
                            }

                            // A point whose stream identifier ends in "user_input" marks the
                            // record with that source, which later excludes it from the daily
                            // totals.
                            String[] splittedDataSource = streamIdentifier.split(":");
                            if (splittedDataSource[splittedDataSource.length - 1].equals("user_input"))
                            {
                                dataSource = splittedDataSource[splittedDataSource.length - 1];
                                googleFitData.setSource(dataSource);
                            }
                        }
                    }
                    count1++;
                }


                Log.i("REPORT", "FINAL DATA");
                Log.i("REPORT", "STEPS " + stepsText);
                Log.i("REPORT", "DISTANCE " + distanceText);
                Log.i("REPORT", "CALORIES " + caloriesText);
                Log.i("REPORT", "DURATION " + durationText);
                Log.i("REPORT", "ACTIVITY NAME " + activityName);
                Log.i("REPORT", "DATA SOURCE " + dataSource);
                Log.i("REPORT", "START " + activityStartRange);
                Log.i("REPORT", "END " + activityEndRange);

                // A bucket that starts and ends on the same date joins the current day list. A
                // bucket whose dates differ, for example one that spans midnight, closes the
                // current list into tempList and starts a new list with itself.
                if (activityDay.equals(activityEndDay)) {
                    finalDataSet.add(googleFitData);
                } else {
                    if (finalDataSet.size() > 0) tempList.add(finalDataSet);
                    finalDataSet = new ArrayList<>();
                    finalDataSet.add(googleFitData);
                }
                count++;
            }
        }

        //Add last day's data
        if ((!getTodaysSteps || (tempList.size() == 0)) && (finalDataSet.size() > 0)){
            tempList.add(finalDataSet);
        }

        sortingAndInsertingRecs(tempList);
        Log.i("ProfilePresenter", "THE END");
    }

    /**
     * Each day list becomes at most one walking record and one running record. Entries whose
     * activity is "walking" or "still" add to the first, "running" entries add to the second, and
     * user_input entries are skipped. Start and end come from the last matching entry. For
     * example, walking entries of 300 and 200 steps give a steps record of 500.
     */
    public void sortingAndInsertingRecs(ArrayList<ArrayList<GoogleFitData>> overallList) {

        ArrayList<GoogleFitData> dailyGoogleFitDataSteps = new ArrayList<>();
        ArrayList<GoogleFitData> dailyGoogleFitDataRun = new ArrayList<>();

        for (int j = 0; j < overallList.size(); j++) {

            ArrayList<GoogleFitData> List = overallList.get(j);

            int steps = 0;
            float dist = 0.0f;
            float cal = 0.0f;
            String currentStart = null;
            String currentEnd = null;

            int run_steps = 0;
            float run_dist = 0.0f;
            float run_cal = 0.0f;
            String run_currentStart = null;
            String run_currentEnd = null;

            for (int i = 0; i < List.size(); i++) {

                if ((List.get(i).getActivity().equals("walking") || List.get(i).getActivity().equals("still")) &&
                        (List.get(i).getSource() == null || !List.get(i).getSource().equals("user_input"))) {

                    steps += List.get(i).getSteps();
                    dist += List.get(i).getDistance();
                    cal += List.get(i).getCalories();
                    currentStart = List.get(i).getStart();
                    currentEnd = List.get(i).getEnd();
                }

                if ((List.get(i).getActivity().equals("running")) &&
                        (List.get(i).getSource() == null || !List.get(i).getSource().equals("user_input"))) {

                    run_steps += List.get(i).getSteps();
                    run_dist += List.get(i).getDistance();
                    run_cal += List.get(i).getCalories();
                    run_currentStart = List.get(i).getStart();
                    run_currentEnd = List.get(i).getEnd();
                }
            }

            GoogleFitData googleFitData = new GoogleFitData();
            googleFitData.setSteps(steps);
            googleFitData.setDistance(dist);
            googleFitData.setCalories(cal);
            googleFitData.setStart(currentStart);
            googleFitData.setEnd(currentEnd);

            GoogleFitData googleFitDataRun = new GoogleFitData();
            googleFitDataRun.setSteps(run_steps);
            googleFitDataRun.setDistance(run_dist);
            googleFitDataRun.setCalories(run_cal);
            googleFitDataRun.setStart(run_currentStart);
            googleFitDataRun.setEnd(run_currentEnd);

            // A day's steps record is kept only with a positive step count, and its run record
            // only with a positive distance, so days without activity produce nothing.
            if (googleFitData.getSteps() > 0){
                dailyGoogleFitDataSteps.add(googleFitData);
            }
            if (googleFitDataRun.getDistance() > 0){
                dailyGoogleFitDataRun.add(googleFitDataRun);
            }
        }

        // In today-only mode only the steps list reaches the listener and run totals are dropped;
        // in weekly mode each non-empty list is stored under its own tag and the listener is not
        // called.
        if (getTodaysSteps){
            mOnConnectionListener.onSuccess(dailyGoogleFitDataSteps);
        } else {
            if (dailyGoogleFitDataSteps.size() > 0)
                UserProgramManager.instance.insertGoogleFitRecords(dailyGoogleFitDataSteps, "run_googlefit");

            if (dailyGoogleFitDataRun.size() > 0)
                UserProgramManager.instance.insertGoogleFitRecords(dailyGoogleFitDataRun, "run_googlefit_activity");
        }

    }

    public void unSubscribe(Activity activity){

        // A successful unsubscribe clears both connection flags on the application object; a
        // failure only logs.
        Fitness.getRecordingClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .unsubscribe(DataType.TYPE_ACTIVITY_SEGMENT)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MobiefitRun.getInstance().setIsFitnessbandConnected(false);
                        MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(false);
                        Log.i("ProfilePresenter", "onSuccess");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i("ProfilePresenter", "onFailure");
                    }
                });
    }

    private void getSubscriptions(Activity activity, final IsGoogleFitConnectionListener listener) {
        Fitness.getRecordingClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .listSubscriptions(DataType.TYPE_ACTIVITY_SEGMENT)
                .addOnSuccessListener(new OnSuccessListener<List<Subscription>>() {
                    @Override
                    public void onSuccess(List<Subscription> subscriptions) {
                        List<String> list = getSubscriptionsList(subscriptions);
                        // The check succeeds when any listed subscription's data type name is
                        // "com.google.activity.segment".
                        if (list.contains("com.google.activity.segment")) {
                            listener.onResponse(true);
                        } else listener.onResponse(false);
                    }
                });
    }

    private List<String> getSubscriptionsList(List<Subscription> subscriptions) {
        List<String> list = new ArrayList<>();

        for (Subscription subscription : subscriptions) {
            DataType dataType = subscription.getDataType();
            list.add(dataType.getName());
        }
        return list;
    }

    public void isGoogleFitConnected(Activity activity, final IsGoogleFitConnectionListener listener) {
        // Check whether the user has granted permissions.
        if (ProfilePresenter.singleton().hasOAuthPermission(activity)) {
            ProfilePresenter.singleton().getSubscriptions(activity, listener);
        } else listener.onResponse(false);
    }

    /**
     * Receives today's daily step records or a failure message; in weekly mode onSuccess is
     * reached only from the subscribe path, with an empty list.
     */
    public interface onConnectionListener {
        void onSuccess(ArrayList<GoogleFitData> dailyGoogleFitSteps);

        void onFailure(String errorMsg);
    }

    /**
     * Receives whether Fit permission is granted and an activity-segment subscription exists.
     */
    public interface IsGoogleFitConnectionListener {
        void onResponse(boolean isConnected);
    }
}
