// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location). Only the members the code calls.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsRequest {
    /**
     * Unlike the library, the settings check here reads neither these requests nor alwaysShow.
     */
    final List<LocationRequest> requests;
    final boolean alwaysShow;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) { requests.add(request); return this; }

        public Builder setAlwaysShow(boolean show) { alwaysShow = show; return this; }

        public LocationSettingsRequest build() { return new LocationSettingsRequest(requests, alwaysShow); }
    }
}
