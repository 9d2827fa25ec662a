// Stand-in for play-services-location (needs the Google Play services app, which a device here
// lacks): device location over the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Location updates from the platform's providers, handed to the listener. */
public final class FusedLocationProviderApi {
    @SuppressWarnings("MissingPermission")
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Only high accuracy picks GPS; every other priority uses the network provider. Updates
        // come at the request's fastest interval rather than its normal one, with no minimum
        // distance, and success is reported even when the provider is off.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, forward, Looper.getMainLooper());
        return new PendingResult<>(() -> Status.RESULT_SUCCESS);
    }
}
