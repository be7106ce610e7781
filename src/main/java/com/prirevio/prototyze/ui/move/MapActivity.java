/*
 * Shows the current run's GPS trail on a Google map, along with a chronometer and a squircle
 * progress view seeded from intent extras. onCreate takes a reference to the current user
 * activity's point list and requests the map asynchronously. onMapReady then calls drawTrail,
 * which first makes sure fine-location permission is held, requesting it with code 1 if not.
 * updateTrail lets outside code extend the cached polyline one point at a time. onResume registers
 * local receivers for GPS and network status broadcasts, and onPause unregisters them. The
 * activity registers itself as the application's current activity in onCreate and clears that in
 * onDestroy.
 */
package com.prirevio.prototyze.ui.move;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.content.utillities.NetworkUtils;
import com.prirevio.prototyze.ui.utils.SquircleProgressView;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.PermissionUtils;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * <p>
 * Shows the map with the trail of the current run.
 * The navigation button moves the camera back to the last known location.
 * <p>
 */
public class MapActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, ResultCallback<LocationSettingsResult>, OnMapReadyCallback {

    /**
     * Title of the grey start marker placed by both drawTrail and pointCurrentLocation.
     */
    private static final String STARTED_RUNNING = "Started running";
    private Chronometer mChronometer;
    private SquircleProgressView mSquircleView;
    private ImageView mGpsStatusIcon;
    private TextViewWithFont mTurnOnGpsLabel;
    private TextViewWithFont mGpsLabel;
    private View mNoNetworkView;
    private GoogleMap mMap;
    /**
     * Set when the permission request is refused; the error dialog is deferred until
     * onResumeFragments rather than shown from the result callback.
     */
    private boolean mPermissionDenied = false;
    /**
     * Cached so updateTrail can append points; it stays null until drawTrail has drawn a non-empty
     * trail while mMap was set.
     */
    private PolylineOptions mOptions;
    private LocationManager mLocationManager;
    /**
     * Holds the current user activity's own gps list, not a copy, so points added to that list
     * later show up in its size here; null when there was no current activity.
     */
    private List<LatLng> mLatLngList;

    /**
     * Gps Receiver BroadCast that triggers whenever GpsStatus is Change
     */
    private BroadcastReceiver mGpsStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Triggered by the local "INTENT_GPS_STATUS_CHANGE" broadcast registered in onResume.
            setGpsStatusChange();
        }
    };

    /**
     * Network Receiver BroadCast that triggers whenever NetworkStatus is Change
     */
    private BroadcastReceiver mNetworkStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Triggered by the local "INTENT_NETWORK_STATUS_CHANGE" broadcast registered in
            // onResume.
            updateNetworkStatusView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Cleared again in onDestroy.
        MobiefitRun.getInstance().setCurrentActivity(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so every method that draws checks mMap for null
        // first.
        mapFragment.getMapAsync(this);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mGpsStatusIcon = (ImageView) findViewById(R.id.gpsStatusIcon);
        mSquircleView = (SquircleProgressView) findViewById(R.id.squircleView);
        mTurnOnGpsLabel = (TextViewWithFont) findViewById(R.id.textGpsStatusMessage);
        mGpsLabel = (TextViewWithFont) findViewById(R.id.gpsStatus);
        findViewById(R.id.navigation).setOnClickListener(this);
        findViewById(R.id.mapClose).setOnClickListener(this);
        mTurnOnGpsLabel.setOnClickListener(this);
        UserActivity userActivity = MobiefitActivityManager.getInstance().getCurrentUserActivity();
        // With no current activity the list stays null, and drawTrail falls back to
        // pointCurrentLocation.
        if (null != userActivity)
            mLatLngList = userActivity.gps;

        Intent intent = getIntent();
        int progress = intent.getIntExtra("INTENT_PROGRESS_VALUE", 0);
        int totalTime = intent.getIntExtra("INTENT_TOTAL_TIME", 0);
        int progressColor = intent.getIntExtra("INTENT_COLOR", 0);
        // If either value is 0, only the color is applied and the chronometer is not set; e.g.
        // progress 30 and total 120 go to chronometerTime, which shows 75% remaining.
        if (progress == 0 || totalTime == 0) {
            if (progressColor != 0) {
                mSquircleView.setProgressColor(progressColor);
            }
        } else {
            chronometerTime(progress, totalTime, progressColor);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mapClose:
                onBackPressed();
                break;
            case R.id.navigation:
                pointCurrentLocation();
                break;
            case R.id.textGpsStatusMessage:
                CommonUtilities.turnGpsOn(MapActivity.this);
                break;
        }

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play service and returned to the app.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The first draw, which may trigger the permission request instead.
        drawTrail();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 1 is handled, the code drawTrail uses for its request.
        if (requestCode != 1) {
            return;
        }

        // On grant, drawTrail is retried; on refusal, only the flag is set.
        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Draw the trail once the permission has been granted.
            drawTrail();
        } else {
            // Display the missing permission error dialog when the fragments resume.
            mPermissionDenied = true;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            // Reset so that each refusal shows the dialog only once.
            mPermissionDenied = false;
        }
    }
    
    /**
     * Moves the camera to the last point of the trail, or to the last known location when there is no trail
     */
    private void pointCurrentLocation() {
        if (null == mMap) {
            return;
        }
        if (null != mLatLngList && mLatLngList.size() != 0) {
            int size = mLatLngList.size();
            if (size > 0) {
                // When a trail exists, the camera animates to its newest point at zoom 18.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLngList.get(size - 1), 18));
                // Passing null removes any bounds restriction on the camera target.
                mMap.setLatLngBoundsForCameraTarget(null);
            }
        } else {
            // With no trail, the application's last known location is used instead and marked as
            // the start point; nothing happens if it is null.
            Location location = MobiefitRun.getInstance().getLastLocation();
            if (location != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                        location.getLongitude()), 18));
                mMap.addMarker(new MarkerOptions()
                        .title(STARTED_RUNNING)
                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.grey_dot)));
            }
        }


    }

    /**
     * it check Gps Status is On or Off and Icons and Texts are updated accordingly.
     */
    private void setGpsStatusChange() {
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            // The drawable constant states are compared so that repeated broadcasts while GPS
            // stays on do not redraw the trail; the UI and the trail are refreshed only when the
            // icon is not already the on drawable.
            if (!mGpsStatusIcon.getDrawable().getConstantState()
                    .equals(getResources().getDrawable(R.drawable.scr_gps_on).getConstantState())) {
                mGpsStatusIcon.setImageResource(R.drawable.scr_gps_on);
                mTurnOnGpsLabel.setVisibility(View.INVISIBLE);
                mGpsLabel.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(),
                        R.color.mf_background_color_green));
                drawTrail();
            }
        } else {
            // While GPS is off, the label is shown; tapping it calls turnGpsOn through onClick.
            mTurnOnGpsLabel.setVisibility(View.VISIBLE);
            mGpsStatusIcon.setImageResource(R.drawable.scr_gps_off);
            mGpsLabel.setTextColor(ContextCompat.getColor(this, R.color.mf_tabs_color));
        }

    }

    /**
     * This method draws the whole trail, or points at the current location when there is none
     */
    private void drawTrail() {
        // Without permission, the request goes out with code 1, and onRequestPermissionsResult
        // calls back into this method once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            PermissionUtils.requestPermission(this, 1,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // Clearing first removes earlier polylines and markers, so a full redraw does not
            // stack duplicates.
            mMap.clear();
            mMap.getUiSettings().setRotateGesturesEnabled(true);
            if (mLatLngList != null && mLatLngList.size() > 0) {
                int size = mLatLngList.size();
                // The camera is centered on the newest point and the whole list is drawn as one
                // polyline.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLngList.get(size - 1), 18));
                mOptions = new PolylineOptions();
                mOptions.addAll(mLatLngList);
                mOptions.width(10);
                mOptions.color(ContextCompat.getColor(this, R.color.mf_running_map_locus_line_color));
                mMap.addPolyline(mOptions);
                MarkerOptions markerOptions = new MarkerOptions()
                        .title(STARTED_RUNNING)
                        .position(mLatLngList.get(0))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.grey_dot));
                mMap.addMarker(markerOptions);
            } else {
                // With a null or empty list, the camera is pointed at the last known location
                // instead.
                pointCurrentLocation();
            }

        }
    }

    /**
     * This method updates trail whenever the list size changes and new options are added to it.
     */
    public void updateTrail() {
        if (null != mLatLngList) {
            int listSize = mLatLngList.size();
            // A first point or a missing cache needs a full redraw. Otherwise only the newest
            // point is appended, so this relies on being called once per point added. When
            // mOptions is set, mMap is also set, because drawTrail creates the cache only after
            // checking mMap.
            if (listSize == 1 || null == mOptions) {
                drawTrail();
            } else {
                int size = mLatLngList.size();
                mOptions.add(mLatLngList.get(size - 1));
                // The extended options are added as a new polyline, and the camera follows the
                // newest point.
                mMap.addPolyline(mOptions);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLngList.get(size - 1), 18));
            }
        }

    }

    /**
     * Displays an error if the app is unable to load content due to missing location permissions.
     */
    private void showMissingPermissionError() {
        // Shown under the fragment tag "dialog".
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

    /**
     * @param elapsedTime   time shown on the chronometer
     * @param totalTime     total time used to compute the progress
     * @param progressColor Color of Progress in the Squircle progress view, or 0 to keep the current one
     */
    public void chronometerTime(int elapsedTime, int totalTime, int progressColor) {
        // A color of 0 keeps the current progress color.
        if (progressColor != 0)
            mSquircleView.setProgressColor(progressColor);
        // The first call while the view is invisible sets its details and reveals it; later calls
        // skip this.
        if (mSquircleView.getVisibility() == View.INVISIBLE) {
            mSquircleView.setProgressDetails(6, 15);
            mSquircleView.setVisibility(View.VISIBLE);
        }
        // Guarding on totalTime avoids division by zero; the progress is the remaining share as a
        // float, e.g. elapsed 30 of 120 gives (90*100f)/120 = 75.0.
        if (totalTime != 0) {
            mSquircleView.setProgress((totalTime - elapsedTime) * 100f / totalTime);
        }
        // The elapsed value is split into minutes and seconds by CommonUtilities and formatted for
        // display.
        mChronometer.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(elapsedTime),
                CommonUtilities.getSeconds(elapsedTime)));
    }

    @Override
    protected void onDestroy() {
        // Clears the application's reference set in onCreate before the activity is destroyed.
        MobiefitRun.getInstance().setCurrentActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Removes both receivers registered in onResume, so no status updates arrive while paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGpsStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkStatusReceiver);
        super.onPause();
    }
    
    private void updateNetworkStatusView() {
        // The view is looked up lazily on the first status update and then reused.
        if (mNoNetworkView == null) {
            mNoNetworkView = findViewById(R.id.noNetworkView);
        }
        boolean isTrue = NetworkUtils.isConnectedToNetwork(this);
        if (isTrue) {
            // The view is hidden only if it is currently visible, and shown whenever there is no
            // connection.
            if (mNoNetworkView.getVisibility() == View.VISIBLE) {
                mNoNetworkView.setVisibility(View.INVISIBLE);
            }
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int hasFineLocationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION);
        // Without fine-location permission, the status views are not refreshed and no receivers
        // are registered.
        if (hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The current state is refreshed right away, because broadcasts sent while paused were not
        // received.
        setGpsStatusChange();
        LocalBroadcastManager.getInstance(this).registerReceiver(mGpsStatusReceiver,
                new IntentFilter("INTENT_GPS_STATUS_CHANGE"));
        updateNetworkStatusView();
        LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkStatusReceiver,
                new IntentFilter("INTENT_NETWORK_STATUS_CHANGE"));
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            // Only RESOLUTION_REQUIRED is handled, by starting the system resolution with request
            // code 1; other status codes are ignored.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(
                            this, 1);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }
}
