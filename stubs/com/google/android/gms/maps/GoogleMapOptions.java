// Stand-in for the maps library's map options (the maps library needs Play services on a device):
// kept, but they change nothing in the stand-in map.
package com.google.android.gms.maps;

public final class GoogleMapOptions {

    private boolean mLiteMode;
    private boolean mUseViewLifecycleInFragment;

    public GoogleMapOptions liteMode(boolean enabled) {
        mLiteMode = enabled;
        return this;
    }

    public GoogleMapOptions useViewLifecycleInFragment(boolean useViewLifecycle) {
        mUseViewLifecycleInFragment = useViewLifecycle;
        return this;
    }

    public boolean getLiteMode() {
        return mLiteMode;
    }

    public boolean getUseViewLifecycleInFragment() {
        return mUseViewLifecycleInFragment;
    }
}
