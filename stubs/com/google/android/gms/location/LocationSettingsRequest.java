// Stand-in for com.google.android.gms' location settings request: the location requests whose
// settings the SettingsApi stand-in checks.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {

    private final List<LocationRequest> mRequests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        mRequests = Collections.unmodifiableList(requests);
    }

    public List<LocationRequest> getLocationRequests() {
        return mRequests;
    }

    /**
     * Lacks the library builder's setAlwaysShow, setNeedBle and addAllLocationRequests.
     */
    public static final class Builder {
        private final List<LocationRequest> mRequests = new ArrayList<>();

        public Builder addLocationRequest(LocationRequest request) {
            mRequests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(mRequests));
        }
    }
}
