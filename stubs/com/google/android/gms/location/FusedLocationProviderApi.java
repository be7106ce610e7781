// Stand-in for com.google.android.gms' client-based fused location API: hands on to Android's
// LocationManager (GPS provider) of the client's context, like the FusedLocationProviderClient
// stand-in.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last GPS fix LocationManager knows (null when none). Throws SecurityException without
     * location permission.
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation(GoogleApiClient client) {
        return manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Each GPS fix reaches the listener on the main looper. Throws SecurityException without
     * location permission.
     */
    @SuppressLint("MissingPermission")
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Only the request's fastest interval is used, as the minimum time between fixes, with no
        // minimum distance, and every other setting of the request is ignored; fixes always come
        // on the main looper, while the real API honours the request and calls back on the calling
        // thread's looper.
        manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f,
                platformListener, Looper.getMainLooper());
        synchronized (mListeners) {
            mListeners.put(listener, platformListener);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener;
        synchronized (mListeners) {
            platformListener = mListeners.remove(listener);
        }
        if (platformListener != null) {
            manager(client).removeUpdates(platformListener);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
