// Stand-in for com.google.android.gms' fused location listener: receives each fix that the
// FusedLocationApi stand-in takes from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
