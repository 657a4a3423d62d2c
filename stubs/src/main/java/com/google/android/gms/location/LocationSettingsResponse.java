// Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location).
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {}
}
