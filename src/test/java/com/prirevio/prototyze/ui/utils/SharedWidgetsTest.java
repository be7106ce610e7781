package com.prirevio.prototyze.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.notification.BadgeDrawable;
import com.prirevio.prototyze.notification.Utils;
import com.prirevio.prototyze.ui.home.slidinguppanelhelper.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Widgets of the shared layer and the maps stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void badgeCountIsDrawnOnTheBadgeLayer() {
        LayerDrawable icon = (LayerDrawable) ContextCompat.getDrawable(activity, R.drawable.ic_notifications_badge);

        Utils.setBadgeCount(activity, icon, 7);
        BadgeDrawable badge = (BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge);
        assertEquals("7", badge.getCountText());

        Utils.setBadgeCount(activity, icon, 120);
        assertSame(badge, icon.findDrawableByLayerId(R.id.ic_badge));
        assertEquals("99+", badge.getCountText());

        Utils.setBadgeCount(activity, icon, 0);
        assertEquals("", badge.getCountText());
    }

    @Test
    public void slidingPanelReportsItsStates() {
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(activity);
        layout.addView(new View(activity));
        View panel = new FrameLayout(activity);
        layout.addView(panel);
        final List<String> events = new ArrayList<>();
        layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View p, float slideOffset) {
            }

            @Override
            public void onPanelExpanded(View p) {
                events.add("expanded");
            }

            @Override
            public void onPanelCollapsed(View p) {
                events.add("collapsed");
            }

            @Override
            public void onPanelAnchored(View p) {
                events.add("anchored");
            }

            @Override
            public void onPanelHidden(View p) {
                events.add("hidden");
            }
        });

        layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        assertEquals(Arrays.asList("expanded", "collapsed"), events);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.getPanelState());
    }

    @Test
    public void progressWidgetsKeepTheirValues() {
        ProgressView progress = new ProgressView(activity);
        progress.setGoal(27);
        progress.setProgress(9);
        assertEquals(27, progress.getGoal());
        assertEquals(9, progress.getProgress());

        CustomSeekBar seekBar = new CustomSeekBar(activity);
        ArrayList<CustomSeekBar.ProgressItem> items = new ArrayList<>();
        CustomSeekBar.ProgressItem item = new CustomSeekBar.ProgressItem();
        item.setProgressItemPercentage(40);
        item.setColor(0xFF00FF00);
        items.add(item);
        seekBar.initData(items);
        seekBar.setSeekTriangle(true, 0);
        assertEquals(0, seekBar.getSeekTriangleIndex());
        assertEquals(0xFF00FF00, seekBar.getProgressItems().get(0).getColor());
    }

    @Test
    public void mapStandInKeepsWhatTheAppDraws() {
        MapView mapView = new MapView(activity);
        final AtomicReference<GoogleMap> ready = new AtomicReference<>();
        mapView.getMapAsync(ready::set);
        ShadowLooper.idleMainLooper();
        GoogleMap map = ready.get();
        assertNotNull(map);

        LatLng start = new LatLng(12.9716, 77.5946);
        LatLng end = SphericalUtil.computeOffset(start, 1000, 90);
        map.addPolyline(new PolylineOptions().add(start).add(end).width(5));
        map.addMarker(new MarkerOptions().position(start).title("Run Started"));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 18));

        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals("Run Started", map.getMarkers().get(0).getTitle());
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
        assertEquals(1000, SphericalUtil.computeDistanceBetween(start, end), 0.5);

        final AtomicReference<Bitmap> snapshot = new AtomicReference<>();
        map.snapshot(snapshot::set);
        ShadowLooper.idleMainLooper();
        assertNotNull(snapshot.get());
        map.clear();
        assertTrue(map.getMarkers().isEmpty());
    }
}
