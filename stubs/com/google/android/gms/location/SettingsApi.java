// Stand-in for play-services-location (needs the Google Play services app, which a device here
// lacks): device location over the platform LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Whether the device's location settings meet a request: the GPS provider must be on. */
public final class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<>(() -> {
            Context context = client.getContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The request is ignored and only GPS is checked, unlike the library, which weighs
            // each request; the resolution opens the system location settings.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS));
            }
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return new LocationSettingsResult(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are not satisfied.", settings));
        });
    }
}
