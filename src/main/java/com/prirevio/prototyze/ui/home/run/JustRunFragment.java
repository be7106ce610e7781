/*
 * Home tab for a free run. It shows a display-only Google map centred just north of the user's
 * position, so the location dot sits in the lower half. A GPS status icon is kept in step with a
 * local "INTENT_GPS_STATUS_CHANGE" broadcast, and buttons start a run, open music, open settings
 * or turn GPS on. MapView lifecycle calls are forwarded from the fragment's own callbacks.
 * Starting a run builds an in-memory FreeRun program and level, numbered from the stored free-run
 * level count, and hands them to CounterActivity.
 */
package com.prirevio.prototyze.ui.home.run;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.dmplayer.activities.DMPlayerBaseActivity;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.databinding.ItemVpJustRunFragmentBinding;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.more.SettingsActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;

public class JustRunFragment extends Fragment implements View.OnClickListener, ResultCallback<LocationSettingsResult>,
        GoogleMap.OnMyLocationChangeListener, OnMapReadyCallback {

    ItemVpJustRunFragmentBinding binding;

    private MapView mapView;
    /**
     * Restored from saved state in onCreate.
     */
    private CameraPosition mCameraPosition;
    /**
     * Last coordinates the camera was moved to. Both start at 0.0 and let onMyLocationChange skip
     * camera moves when a fix repeats.
     */
    private double mLatitude;
    private double mLongitude;
    private LocationManager mLocationManager;
    /**
     * Null until onMapReady delivers the map.
     */
    private GoogleMap map;
    private Location mCurrentLocation;
    private String TAG = JustRunFragment.class.getSimpleName();
    /**
     * Rebuilt on each Start tap and passed to CounterActivity.
     */
    public ProgramLevel pgmLevel;
    /**
     * Day number for the next free run, set asynchronously by getDayCount; it stays 0 until that
     * callback arrives.
     */
    private int currentDayNo;
    /**
     * Distance the camera centre is shifted north of the user, which places the location dot below
     * the centre.
     */
    private int mMapOffsetInMeters;
    /**
     * Becomes true once enableMyLocation has got past its activity check. After that, a GPS
     * off-to-on change retries enabling the location layer.
     */
    private boolean isFirstTime;
    private boolean permissionGotReset;

    public static JustRunFragment newInstance() {
        Bundle args = new Bundle();
        JustRunFragment fragment = new JustRunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only present when the fragment is being recreated.
        if (savedInstanceState != null) {
            mCurrentLocation = savedInstanceState.getParcelable("location");
            mCameraPosition = savedInstanceState.getParcelable("camera_position");
        }
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.item_vp_just_run_fragment, container, false);
        binding.textGpsStatusMessage.setOnClickListener(this);
        binding.buttonJustRun.setOnClickListener(this);
        binding.musicIcon.setOnClickListener(this);
        binding.settings.setOnClickListener(this);

        // If the view is rebuilt while the fragment lives on, the old MapView is destroyed before
        // the new binding's one replaces it.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = binding.mapview;
        // MapView needs its own onCreate before getMapAsync. For the same reason, onResume,
        // onPause, onDestroy and onLowMemory are forwarded below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Map offset to Make marker always in lower half of the map
        mMapOffsetInMeters = MobiefitRun.getInstance().getMapMarkerOffsetInMeters();
        getDayCount();
        return binding.getRoot();
    }

    private void getDayCount() {
        // Asks for the number of stored "freerun" levels. With 4 the next run is day 5, and on
        // failure numbering restarts at 1.
        UserProgramManager.instance.getLevelCount("freerun", new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer count) {
                currentDayNo = count + 1;
            }

            @Override
            public void onRequestFailure(Throwable throwable, String message) {
                Log.i(TAG, message);
                currentDayNo = 1;
            }
        });
    }

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * fragment is resumed.
     */
    BroadcastReceiver mGpsStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setGpsStatusChange();
        }
    };

    private void setGpsStatusChange() {
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // Compares drawable constant states to tell whether the icon already shows GPS on. The
            // update below runs only on a change to on, so repeated broadcasts do nothing.
            if (!binding.imageGpsStatus.getDrawable().getConstantState().
                    equals(ContextCompat.getDrawable(MobiefitRun.getInstance(), R.drawable.gps_status_on).getConstantState())) {

                // Runs while the old icon is still set; makeMapVisible shows the map only if that
                // icon is not the "off" drawable.
                makeMapVisible();
                binding.imageGpsStatus.setImageResource(R.drawable.gps_status_on);
                binding.textGpsStatusMessage.setVisibility(View.INVISIBLE);
                binding.gps.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.gps_on_text));

                // Retries enabling the location layer only after enableMyLocation has run once,
                // e.g. when GPS comes on after the map was first set up.
                if (isFirstTime) {
                    enableMyLocation(map);
                }
            }
        } else {
            // GPS off hides the map and shows the tappable message whose click handler calls
            // turnGpsOn.
            if (mapView != null) {
                mapView.setVisibility(View.INVISIBLE);
            }
            binding.imageGpsStatus.setImageResource(R.drawable.gps_status_off);
            binding.textGpsStatusMessage.setVisibility(View.VISIBLE);
            binding.gps.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.gps_off_text));
        }
    }

    /**
     * Builds a one-segment level: a single optional HIGH_INTENSITY_RUN segment, with both day and
     * level set to currentDayNo, in week 1.
     */
    private void getCurrentProgramLevelAndGoMove() {
        AppAnalyticsHelper.singleton().actionJRHomeStartRun();
        Program pgm = getProgram();
        ProgramSegment progSegment = new ProgramSegment();
        progSegment.optional = true;
        progSegment.shortcode = "HIGH_INTENSITY_RUN";
        progSegment.category = "NA";
        progSegment.order = 1;
        ContentValues programLevel = new ContentValues();
        programLevel.put("id", "1");
        programLevel.put("day", String.valueOf(currentDayNo));
        programLevel.put("week", "1");
        programLevel.put("level", String.valueOf(currentDayNo));
        programLevel.put("name", "FreeRun");
        programLevel.put("shortcode", "freerun");
        pgmLevel = new ProgramLevel(programLevel, pgm);
        pgmLevel.segments.add(progSegment);
        // Segments and program travel as separate extras under the keys CounterActivity reads to
        // reattach them to the level.
        startActivity(new Intent(getActivity(), CounterActivity.class).putExtra("isFreeRun", true).putExtra("currentLevel", pgmLevel)
                .putParcelableArrayListExtra("segments", (ArrayList<? extends Parcelable>) pgmLevel.segments).putExtra("program", pgmLevel.program));
    }

    /**
     * In-memory program with id "0" and shortcode "freerun", the same shortcode getDayCount
     * counts.
     */
    private Program getProgram() {
        ContentValues programContentValue = new ContentValues();
        programContentValue.put("name", "FreeRun");
        programContentValue.put("_id", "0");
        programContentValue.put("shortcode", "freerun");
        return new Program(programContentValue);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Syncs the icon with the current provider state first, since no broadcast was received
        // for a change made while paused.
        setGpsStatusChange();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mGpsStatusReceiver, new IntentFilter("INTENT_GPS_STATUS_CHANGE"));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The location button and all gestures are off, so the camera moves only under code
        // control.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);
        map.setOnMyLocationChangeListener(this);
        enableMyLocation(map);
    }

    /**
     * Requires the fine location permission. Without it, the host activity, cast to HomeActivity,
     * is asked to check for it and the method returns.
     */
    private void enableMyLocation(GoogleMap googleMap) {
        if (getActivity() == null) {
            return;
        }
        isFirstTime = true;
        // 1. Check if permissions are granted, if so, enable the my location layer
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ((HomeActivity) getActivity()).checkForGpsPermission();
            // 2. Otherwise, request location permissions from the user.
            return;
        }

        if (googleMap != null || permissionGotReset) {
            permissionGotReset = false;
            googleMap.setMyLocationEnabled(true);

            // may be null if location is disabled on phone
            final Location lastLoc = googleMap.getMyLocation();
            // With no location from the map, falls back to the last GPS fix known to
            // LocationManager. With none there either, the camera stays put.
            if (lastLoc == null) {
                // App has permission but location service is not turned on => get location from LM
                final Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gpsLocation != null) {
                    MobiefitRun.getInstance().setLastLocation(gpsLocation);
                    makeMapVisible();
                    // Heading 0 puts the camera centre mMapOffsetInMeters due north of the fix, at
                    // zoom 18, so the user appears below the centre.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(SphericalUtil.computeOffset(
                            new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude()),
                            mMapOffsetInMeters, 0),
                            18.0F));
                    if (mapView.getVisibility() != View.VISIBLE) {
                        mapView.setVisibility(View.VISIBLE);
                    }
                    // Clears any limit on where the camera target may go.
                    googleMap.setLatLngBoundsForCameraTarget(null);
                }
            } else {
                // We have location permission and location services is enabled on phone
                MobiefitRun.getInstance().setLastLocation(lastLoc);
                makeMapVisible();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(SphericalUtil.computeOffset(
                        new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude()),
                        mMapOffsetInMeters, 0),
                        18.0F));
                if (mapView.getVisibility() != View.VISIBLE) {
                    mapView.setVisibility(View.VISIBLE);
                }
                googleMap.setLatLngBoundsForCameraTarget(null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Camera position and location are written only once the map exists.
        if (map != null) {
            outState.putParcelable("camera_position", map.getCameraPosition());
            outState.putParcelable("location", mCurrentLocation);
            super.onSaveInstanceState(outState);
        }

    }

    /**
     * Shows the map only if it is hidden and the status icon is not the "off" drawable, so a
     * GPS-off state keeps it hidden.
     */
    private void makeMapVisible() {
        if (mapView != null) {
            if (mapView.getVisibility() != View.VISIBLE) {
                if (!binding.imageGpsStatus.getDrawable().getConstantState().
                        equals(ContextCompat.getDrawable(MobiefitRun.getInstance(), R.drawable.gps_status_off).getConstantState())) {
                    mapView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGpsStatusReceiver);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_just_run:
                getCurrentProgramLevelAndGoMove();
                break;
            case R.id.musicIcon:
                AppAnalyticsHelper.singleton().actionJRHomeMusicPlayer();
                startActivity(new Intent(getActivity(), DMPlayerBaseActivity.class));
                break;
            case R.id.settings:
                AppAnalyticsHelper.singleton().actionJRHomeSettings();
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.textGpsStatusMessage:
                // Passes this fragment to the helper that handles switching GPS on.
                CommonUtilities.turnGpsOn(JustRunFragment.this);
                break;

            default:
                break;
        }

    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // Only RESOLUTION_REQUIRED is acted on: the system dialog starts from the host activity
        // with request code 1, so that activity receives the result. Other status codes are
        // ignored.
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(
                            getActivity(), 1);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Every non-null fix updates the app-wide last location, even when the camera does not
        // move.
        if (location != null) {
            MobiefitRun.getInstance().setLastLocation(location);
            if (mLatitude != location.getLatitude() || mLongitude != location.getLongitude()) {
                makeMapVisible();
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                LatLng center = SphericalUtil.computeOffset(new LatLng(location.getLatitude(),
                        location.getLongitude()), mMapOffsetInMeters, 0);
                // moveCamera jumps without animation, unlike the animated placement in
                // enableMyLocation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(center,
                        18.0F));

                map.setLatLngBoundsForCameraTarget(null);
            }
        }
    }
}
