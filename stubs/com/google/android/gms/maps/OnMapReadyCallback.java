// Stand-in for the maps library's ready callback (the maps library needs Play services on a
// device).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
