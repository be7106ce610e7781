// Stand-in for the maps library's route on a map (the maps library needs Play services on a
// device).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * remove() only hands this polyline to the callback it was given, whereas the maps library takes
 * the line off the map.
 */
public final class Polyline {

    private List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;
    private final Consumer<Object> mOnRemove;

    public Polyline(PolylineOptions options, Consumer<Object> onRemove) {
        mPoints = new ArrayList<>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
        mOnRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public void remove() {
        mOnRemove.accept(this);
    }
}
