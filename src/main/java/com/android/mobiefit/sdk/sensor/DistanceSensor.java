/*
 * Measures distance moved from fused location fixes and, alongside that, asks Google Play services
 * for activity recognition updates delivered to ActivityRecognitionService. resume creates the
 * fused client, the location callback and the request, connects a GoogleApiClient, and seeds the
 * track with the last known location; live location updates begin only in onConnected. Each fix
 * passes through doLocationUpdate, which keeps the fixes isBetterLocation accepts and measures the
 * step with getManipultedDistance against a reference point that moves when the bearing turns. It
 * then sends a map with "distance" and "location" to the callback unless paused. The fields
 * distance, firstLocation and lastAccurateLocation carry this state from one fix to the next.
 */
package com.android.mobiefit.sdk.sensor;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.service.ActivityRecognitionService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DistanceSensor extends MobiefitBaseSensor implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static MobiefitBaseSensor instance;
    private LocationManager locationManager;
    private static final String TAG = DistanceSensor.class.getSimpleName();
    /**
     * 5000 ms, used for both the normal and the fastest update interval.
     */
    private static final long CHECK_INTERVAL = 1000 * 5;
    private LocationListener mListener = null;
    /**
     * Running sum of accepted step distances in meters since the last reset by a turn or by
     * passing DISTANCE_REFRESH_THRESHOLD; getManipultedDistance rejects a step when this sum
     * exceeds the straight-line distance from the reference point.
     */
    private double distance = 0;
    private Location mLocation;
    // Google client to interact with Google API
    GoogleApiClient mApiClient;
    /**
     * While true, fixes are still processed but nothing is sent to the callback.
     */
    private boolean isPaused = false;

    /**
     * Meters; once the running distance passes this value it is reset to 0 before the next step is
     * checked.
     */
    private static final float DISTANCE_REFRESH_THRESHOLD = 200;
    private static final float BEARING_TURNED_THRESHOLD_STRICT = 180;
    /**
     * A turn needs a bearing change above 22 degrees when the fix accuracy is 20 m or better. With
     * worse accuracy the 180 degree limit applies, and since the folded change never exceeds 180,
     * no turn is reported then.
     */
    private static final float BEARING_TURNED_THRESHOLD_FINE = 22;
    private static final float MIN_DISTANCE = 0;
    /**
     * 120000 ms; a fix this much newer than the last accepted one is accepted whatever its
     * accuracy.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private Location lastAccurateLocation;
    /**
     * Reference point for the forward-or-backward check, set by the first accepted fix and moved
     * to the previous fix on each turn; unlike lastAccurateLocation, resume does not clear it.
     */
    private Location firstLocation;
    private static final int ACCURACY_THRESHOLD = 20;

    long startTime;

    /**
     * Built as the object is constructed, so the SDK context must already be set before
     * getInstance is first called.
     */
    Intent intent = new Intent(MobiefitSDKContract.instance().ctx, ActivityRecognitionService.class);
    PendingIntent pendingIntent;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Callback for changes in location.
     */
    private LocationCallback mLocationCallback;

    public static MobiefitBaseSensor getInstance() {
        if (instance == null) {
            instance = new DistanceSensor();
        }
        return instance;
    }

    private DistanceSensor() {
        // The same PendingIntent, with request code 0, is used both to request and to remove
        // activity updates, which is what lets pause cancel them.
        pendingIntent = PendingIntent.getService(MobiefitSDKContract.instance().ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void resume() {
        isPaused = false;
        startTime = System.currentTimeMillis();
        // Clearing this makes the next accepted fix a fresh starting point, so no step is measured
        // across the pause.
        lastAccurateLocation = null;

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(MobiefitSDKContract.instance().ctx);

        // Each batch of results is reduced to its latest fix.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                onNewLocation(locationResult.getLastLocation());
            }
        };


        // Below Android M, permissions are granted at install; otherwise either fine or coarse
        // location is enough. Without permission no client is built, onConnected never runs, and
        // only the one-off last-location lookup is tried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(MobiefitSDKContract.instance().ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(MobiefitSDKContract.instance().ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mApiClient = new GoogleApiClient.Builder(MobiefitSDKContract.instance().ctx).addApi(ActivityRecognition.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mApiClient.connect();
        }

        createLocationRequest();
        // Asynchronous; its result can arrive after resume returns and goes through the same
        // doLocationUpdate path as live fixes.
        getLastLocation();
    }

    @Override
    public void pause() {
        isPaused = true;
        // On M and later, if neither permission is held the method returns here, with isPaused
        // already set so that later fixes are not reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(MobiefitSDKContract.instance().ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MobiefitSDKContract.instance().ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (mApiClient != null) {
            if (mApiClient.isConnected()) {
                // Activity updates can only be removed over a connected client; disconnect runs
                // either way.
                ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mApiClient, pendingIntent);
            }
            mApiClient.disconnect();
        }
        // Nulling the client makes onConnected ignore a connection that completes after the pause.
        mApiClient = null;
    }

    @Override
    public void stop() {
        super.stop();
        instance = null;
    }

    @Override
    public void onTouch() {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("Fraud", "onConnected...");
        // Location updates are requested only from here, after activity updates, and only if the
        // client has not been dropped by pause in the meantime.
        if (mApiClient != null && mApiClient.isConnected()) {
            Log.i("Fraud", "Connected !");
            //Requesting for status update after every 3000 MSEC (3 seconds)
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mApiClient, 3000, pendingIntent);
            requestLocationUpdates();
        }
    }

    /**
     * The first accepted fix only becomes lastAccurateLocation (and firstLocation), and nothing is
     * reported for it. Later fixes are always reported, with a step distance when accepted and 0
     * otherwise, and a rejected fix never replaces lastAccurateLocation.
     */
    private void doLocationUpdate(Location newLocation) {
        if (newLocation == null) return;
        float _distance = 0;
        // Computed before lastAccurateLocation changes, so the comparison is with the previous
        // accepted fix; when there is none, every non-null fix is accepted.
        boolean isAccurateLocation =isBetterLocation(newLocation,lastAccurateLocation);
        if (firstLocation == null && isAccurateLocation) {
            firstLocation = newLocation;
        }
        if (lastAccurateLocation == null) {
            if(isAccurateLocation)
                lastAccurateLocation = newLocation;
            return;
        }

        if (isAccurateLocation) {
            _distance = getManipultedDistance(firstLocation, lastAccurateLocation, newLocation);
            lastAccurateLocation = newLocation;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("distance", _distance);
        data.put("location", newLocation);

        if (!isPaused && instance != null && instance.callback != null) {
            instance.callback.onChange(data);
        }

        Log.i("Time", DateFormat.getDateTimeInstance().format(new Date()));
        String msg = String.valueOf(newLocation.getLatitude()) + "," + String.valueOf(newLocation.getLongitude()) + DateFormat.getDateTimeInstance().format(new Date());
        Log.i("location_value", String.valueOf(msg));
    }


    /**
     * Needs a non-null location, which doLocationUpdate ensures. Example: previous accuracy 10 m,
     * new accuracy 15 m, 5 s later, same provider: it is not significantly newer, it is within 100
     * m, and it is less accurate by no more than 200 m, so the third rule accepts it. A 120 m fix
     * is rejected unless it is over two minutes newer.
     */
    private boolean isBetterLocation(Location location, Location prevlocation) {

        if (prevlocation == null) {
            return true;
        }
        if (location == null && prevlocation == null) {
            return false;
        }
        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - prevlocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the previous location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Ignore fixes less accurate than 100 m
        if (location == null || location.getAccuracy() > 100) {
            return false;
        }
        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - prevlocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                prevlocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }

        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /*
    * Returns true when the bearing changed by more than the turning threshold,
    * in which case the accumulated distance is reset
    * */
    private boolean hasUserTurned(float prevbearing, float bearing, float accuracy) {
        // Reporting a turn also resets the running distance to 0, so calling this method has a
        // side effect.
        float trueTurningAngleThreshold = BEARING_TURNED_THRESHOLD_FINE;
        //if bearings are not changing then do not refresh the distance
        if (prevbearing ==  0 && bearing ==  0 && accuracy ==  0) {
            return false;
        }

        if (accuracy > ACCURACY_THRESHOLD) {
            trueTurningAngleThreshold = BEARING_TURNED_THRESHOLD_STRICT;
        }
        Log.v("Bearing", String.valueOf("current" + bearing));
        Log.v("Bearing", String.valueOf("last" + prevbearing));
        // The change is folded into the range 0 to 180 degrees. For example, 350 and 10 give 340,
        // which folds to 20, below 22, so that is no turn; 90 to 130 gives 40, which is a turn at
        // good accuracy.
        float bearingDelta = Math.abs(bearing - prevbearing) % 360;
        if (bearingDelta > 180) {
            bearingDelta = 360 - bearingDelta;
        }
        if (bearingDelta > trueTurningAngleThreshold) {
            distance = 0;
            return true;
        }
        return false;
    }

    private float distanceBetween(double startLat, double startLong, double endLat, double endLong) {
        // Four zero coordinates short-circuit to 0 without calling Location.distanceBetween.
        if (startLat == 0 && startLong == 0 && endLat == 0 && endLong == 0) {
            return 0.0f;
        }
        float[] distance = new float[4];
        Location.distanceBetween(startLat, startLong, endLat, endLong, distance);
        // The first element of the results is the distance in meters, and it is the only one used.
        return distance[0];
    }

    /*
    * This method calculate the distance between two position using distance formula
    * It uses the first  initial location as reference to track the movement and update the distance
    * Which is new Distance & it is compare with the first location to check whether device is moving forward or backward
    * If moving forward that added to main distance and returned
    * */
    private float getManipultedDistance(Location firstLocation, Location previousLocation, Location newLocation) {
        if (firstLocation == null || previousLocation == null || newLocation == null)
            return 0;

        // When the user turns, the previous location becomes the reference point
        if (hasUserTurned(previousLocation.getBearing(), newLocation.getBearing(), newLocation.getAccuracy())) {
            // Both the parameter and the firstLocation field move to the new reference point,
            // so later calls measure from it too.
            firstLocation = previousLocation;
            this.firstLocation = previousLocation;
        }
        // This is the step from the previous accepted fix; relativeValue is the straight line from
        // the reference point to the new fix.
        float stepDistance = distanceBetween(previousLocation.getLatitude(), previousLocation
                .getLongitude(), newLocation.getLatitude(), newLocation.getLongitude());
        float relativeValue = distanceBetween(firstLocation.getLatitude(), firstLocation
                .getLongitude(), newLocation.getLatitude(), newLocation.getLongitude());
        if (distance > DISTANCE_REFRESH_THRESHOLD) {
            distance = 0;
        }

        // Example: with a running distance of 50 m and a new fix 60 m from the reference after a
        // 10 m step, 50 does not exceed 60, so the sum becomes 60 and 10 is returned. If the next
        // fix is only 40 m from the reference, 60 exceeds 40 and the step returns 0 without being
        // added. After a turn the sum is 0 and the reference is the previous fix, so the step is
        // accepted.
        if (distance > relativeValue) {
            return 0;
        }
        distance += stepDistance;
        return stepDistance;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Log.i("Fraud", "Connection Failed :: " + result.toString());
    }


    private void onNewLocation(Location location)
    {
        Log.i(TAG, "New location: " + location);

        doLocationUpdate(location);

        long millis = (System.currentTimeMillis() - startTime);
        long hours = millis / (1000 * 60 * 60);
        // Only the minutes within the hour are used, so a value above 9 means at least ten minutes
        // have passed, given that startTime is reset each time.
        int mins = (int) ((millis / (1000 * 60)) % 60);

        Log.i("start_time", String.valueOf(startTime));
        Log.i("millis", String.valueOf(millis));
        Log.i("mins", String.valueOf(mins));
        // On Android O and later, roughly every ten minutes of updates a screen-dim wake lock with
        // ACQUIRE_CAUSES_WAKEUP is acquired and released at once, which turns the screen on
        // briefly; resetting startTime then restarts the count.
        if(mins > 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Log.i("more_than_9_mins", String.valueOf(mins));
            PowerManager powerManager = (PowerManager) MobiefitSDKContract.instance().ctx.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wakeLock.acquire();
            wakeLock.release();
            startTime = System.currentTimeMillis();
        }
    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(CHECK_INTERVAL);
        mLocationRequest.setFastestInterval(CHECK_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * A missing permission shows up as a SecurityException, which is logged rather than thrown.
     */
    private void getLastLocation() {
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                mLocation = task.getResult();
                                doLocationUpdate(mLocation);
                                Log.i("lastLocation","Last location: "+String.valueOf(mLocation));

                            } else {
                                Log.w(TAG, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    /**
     * Needs resume to have set the client, the request and the callback; updates are delivered on
     * the looper of the calling thread.
     */
    public void requestLocationUpdates() {
        Log.i(TAG, "Requesting location updates");
        try {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }
    }
}
