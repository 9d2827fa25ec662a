// Stand-in for play-services-location (needs the Google Play services app, which a device here
// lacks): device location over the platform LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
