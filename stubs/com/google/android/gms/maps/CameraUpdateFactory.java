// Stand-in for the Google Maps SDK (a renderer that needs the Google Play services app; not runnable here).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((from, projection) -> position);
    }

    /** Moves the camera by the given pixels on the screen. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((from, projection) -> {
            Point centre = projection.toScreenLocation(from.target);
            LatLng target = projection.fromScreenLocation(new Point(Math.round(centre.x + xPixel), Math.round(centre.y + yPixel)));
            return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
        });
    }

    /** Centres the bounds and zooms out until they fit the screen less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, projection) -> {
            // Padding and screen size are ignored, unlike the library: zoom is log2 of 360 over
            // the wider degree span, kept within 0 to 21, so a 45 degree span gives zoom 3.
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude);
            float zoom = span <= 0 ? 21f : (float) Math.max(0, Math.min(21, Math.log(360.0 / span) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), zoom, from.tilt, from.bearing);
        });
    }
}
