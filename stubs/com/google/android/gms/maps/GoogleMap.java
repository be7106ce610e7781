// Stand-in for the maps library's map (the maps library needs Play services and map tiles from a
// web service): it keeps what the app sets - markers, routes, camera, gesture settings,
// listeners - so tests can read it back, and draws routes and markers on its MapSurface.
// snapshot() renders that view to a bitmap.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private static final float DEFAULT_ZOOM = 2f;

    private final MapSurface mSurface;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM, 0, 0);
    private LatLngBounds mCameraTargetBounds;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private OnMapClickListener mOnMapClickListener;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;

    GoogleMap(MapSurface surface) {
        mSurface = surface;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::removeMarker);
        mMarkers.add(marker);
        mSurface.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this::removePolyline);
        mPolylines.add(polyline);
        mSurface.invalidate();
        return polyline;
    }

    private void removeMarker(Object marker) {
        mMarkers.remove(marker);
        mSurface.invalidate();
    }

    private void removePolyline(Object polyline) {
        mPolylines.remove(polyline);
        mSurface.invalidate();
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mSurface.invalidate();
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(mPolylines));
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : mCameraPosition.target;
        float zoom = update.zoom != null ? update.zoom : mCameraPosition.zoom;
        mCameraPosition = new CameraPosition(target, zoom, mCameraPosition.tilt, mCameraPosition.bearing);
        mSurface.invalidate();
    }

    /**
     * Moves at once; there is no animation in the stand-in.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        mCameraTargetBounds = bounds;
    }

    public LatLngBounds getLatLngBoundsForCameraTarget() {
        return mCameraTargetBounds;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * The location last reported through setMyLocation, null until then.
     */
    public Location getMyLocation() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    /**
     * Test hook: a new device location, passed on to the my-location listener.
     */
    public void setMyLocation(Location location) {
        mMyLocation = location;
        if (mMyLocationEnabled && mOnMyLocationChangeListener != null && location != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    /**
     * Test hook: a tap on the map at the given point.
     */
    public void performClick(LatLng point) {
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    /**
     * The stand-in has nothing to load: the callback runs on the next main-thread turn.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mMainHandler.post(callback::onMapLoaded);
        }
    }

    /**
     * Renders the map view to a bitmap and hands it over on the main thread.
     */
    public void snapshot(final SnapshotReadyCallback callback) {
        mMainHandler.post(() -> {
            int width = mSurface.getWidth() > 0 ? mSurface.getWidth() : 1;
            int height = mSurface.getHeight() > 0 ? mSurface.getHeight() : 1;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mSurface.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }
}
