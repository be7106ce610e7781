// Stand-in for the maps library's marker on a map (the maps library needs Play services on a
// device).
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/**
 * Keeps no snippet from its options, where the library marker has getSnippet and setSnippet.
 */
public final class Marker {

    private LatLng mPosition;
    private String mTitle;
    private final BitmapDescriptor mIcon;
    private final Consumer<Object> mOnRemove;

    public Marker(MarkerOptions options, Consumer<Object> onRemove) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
        mOnRemove = onRemove;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void remove() {
        mOnRemove.accept(this);
    }
}
