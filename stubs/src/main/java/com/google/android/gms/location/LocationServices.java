// Stand-in for com.google.android.gms.location.LocationServices (play-services-location). The real fused provider
// and settings check run inside the Google Play services app, which Robolectric has not; these read the platform
// LocationManager instead. Only the members the code calls.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
