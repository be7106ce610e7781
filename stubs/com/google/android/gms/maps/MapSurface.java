// Stand-in for the maps library's map drawing (the maps library needs Play services and map tiles
// from a web service): a plain view that draws the map's routes and markers, scaled to fit, on a
// light background. It is what the stand-in MapView and SupportMapFragment show.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits only the map's routes and markers to the view on a flat colour; unlike the library map it
 * draws no tiles, and the camera target and zoom never change the picture.
 */
public class MapSurface extends View {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GoogleMap mMap;

    public MapSurface(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mMarkerPaint.setColor(Color.rgb(0x45, 0x5A, 0x64));
        mMap = new GoogleMap(this);
    }

    public GoogleMap getMap() {
        return mMap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LatLng> all = new ArrayList<>();
        for (Polyline line : mMap.getPolylines()) {
            all.addAll(line.getPoints());
        }
        for (Marker marker : mMap.getMarkers()) {
            all.add(marker.getPosition());
        }
        if (all.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        float pad = 0.1f * Math.min(getWidth(), getHeight());
        double spanLat = Math.max(maxLat - minLat, 1e-6);
        double spanLng = Math.max(maxLng - minLng, 1e-6);
        // A linear scale in degrees, equal on both axes, rather than the library's Mercator
        // projection.
        double scale = Math.min((getWidth() - 2 * pad) / spanLng, (getHeight() - 2 * pad) / spanLat);
        for (Polyline line : mMap.getPolylines()) {
            mLinePaint.setColor(line.getColor());
            mLinePaint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1), minLng, scale, pad), y(points.get(i - 1), maxLat, scale, pad),
                        x(points.get(i), minLng, scale, pad), y(points.get(i), maxLat, scale, pad), mLinePaint);
            }
        }
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : mMap.getMarkers()) {
            canvas.drawCircle(x(marker.getPosition(), minLng, scale, pad), y(marker.getPosition(), maxLat, scale, pad), radius, mMarkerPaint);
        }
    }

    private static float x(LatLng p, double minLng, double scale, float pad) {
        return (float) (pad + (p.longitude - minLng) * scale);
    }

    private static float y(LatLng p, double maxLat, double scale, float pad) {
        return (float) (pad + (maxLat - p.latitude) * scale);
    }
}
