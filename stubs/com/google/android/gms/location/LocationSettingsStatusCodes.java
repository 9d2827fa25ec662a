// Stand-in for play-services-location (needs the Google Play services app, which a device here
// lacks): device location over the platform LocationManager.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
