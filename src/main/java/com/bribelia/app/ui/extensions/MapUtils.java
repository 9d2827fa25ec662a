/*
 * Map and location helpers built on Google Maps. They parse and format "lat,lng" text, and turn a
 * Places result into a PlaceInfo, falling back to reverse geocoding. They move the camera to the
 * session's current location or to a given point, and glide a marker to a new position. Both
 * camera helpers act only while SessionState reports a known location, and they log exceptions
 * instead of throwing them.
 */
package com.bribelia.app.ui.extensions;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bribelia.app.BaseApplication;
import com.bribelia.app.model2.PlaceInfo;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.dialog.MarkerIconFactory;

import java.io.IOException;
import java.util.List;

public final class MapUtils {

    /**
     * Reads text of the form "lat,lng", so "11.55,104.92" gives LatLng(11.55, 104.92). Parts after
     * the second comma are ignored. Null input, a missing comma or non-numeric parts return null.
     */
    public static LatLng parseLatLng(String text) {
        try {
            double lat = Double.parseDouble(text.split(",")[0]);
            double lng = Double.parseDouble(text.split(",")[1]);
            return new LatLng(lat, lng);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Keeps the place's own name and sets the address to "name, address" when the place has an
     * address and its name has no degree sign. Otherwise it reverse geocodes the coordinates and
     * replaces both fields with the first result's feature name and first address line. Any
     * failure returns null.
     */
    public static PlaceInfo toLocation(Place place) {
        try {
            PlaceInfo location = new PlaceInfo();
            location.setLatlon(toLatLngString(place.getLatLng()));
            CharSequence name = place.getName();
            location.setLocationName(name != null ? name.toString() : null);
            if (!TextUtils.isEmpty(place.getAddress())) {
                // Names containing a degree sign fall back to the geocoder
                if (!place.getName().toString().contains("\u00b0")) {
                    CharSequence address = place.getAddress();
                    location.setAddress(place.getName() + ", " + (address != null ? address.toString() : null));
                    return location;
                }
            }
            // An empty geocoder result makes get(0) throw, which the catch below turns into a null
            // return.
            Address address = geocode(place.getLatLng(), BaseApplication.Companion.getInstance()).get(0);
            location.setLocationName(address.getFeatureName());
            location.setAddress(address.getAddressLine(0));
            return location;
        } catch (Exception ex) {
            FormatUtils.logException(ex);
            return null;
        }
    }

    /**
     * Writes the format that parseLatLng reads, using Java's default double-to-text form for each
     * coordinate.
     */
    public static String toLatLngString(LatLng latLng) {
        return latLng.latitude + "," + latLng.longitude;
    }

    /**
     * Asks for at most one address. Geocoder.getFromLocation is synchronous, so the calling thread
     * waits for the lookup.
     */
    public static List<Address> geocode(LatLng latLng, Context context) throws IOException {
        Geocoder geocoder = new Geocoder(context);
        return geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
    }

    // Scrolls the camera vertically by the given number of pixels.
    public static void setZoomLevel(GoogleMap map, int value) {
        map.animateCamera(CameraUpdateFactory.scrollBy(0.0F, value));
    }

    /**
     * When the location is known, setMarker adds a new "Me" marker with the pickup icon on each
     * call, then animates the camera there at the given zoom. When it is unknown, nothing happens.
     */
    public static void focusCurrentLocation(GoogleMap map, Context context, boolean setMarker, float zoom) {
        try {
            if (SessionState.INSTANCE.isLocationKnown()) {
                LatLng latLng = new LatLng(SessionState.INSTANCE.getCurrentLat(), SessionState.INSTANCE.getCurrentLng());
                if (setMarker) {
                    map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title("Me")
                            .icon(MarkerIconFactory.INSTANCE.createPickupIcon(context)));
                }

                CameraPosition cameraPosition = CameraPosition.builder()
                        .target(latLng)
                        .zoom(zoom)
                        .build();

                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception ex) {
            FormatUtils.logError(ex, map.getClass().getName(), "focusCurrentLocation");
        }
    }

    /**
     * Animates to the given point with the given zoom and bearing in degrees. It is still skipped
     * when SessionState has no known current location.
     */
    public static void moveToLocation(GoogleMap map, LatLng theLatlng, float zoom, float orientation) {
        try {
            if (SessionState.INSTANCE.isLocationKnown()) {
                CameraPosition.Builder builder = CameraPosition.builder()
                        .target(theLatlng)
                        .zoom(zoom)
                        .bearing(orientation);

                if (orientation != 0f)
                    builder.bearing(orientation);

                CameraPosition cameraPosition = builder.build();

                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } catch (Exception ex) {
            FormatUtils.logError(ex, map.getClass().getName(), "focusCurrentLocation");
        }
    }

    /**
     * Moves the marker in a straight line from its current spot to toPosition over 500 ms,
     * updating about every 16 ms. new Handler() binds to the calling thread's Looper, so this has
     * to be called from a thread that has one.
     */
    public static void animateMarker(GoogleMap map, final Marker marker, final LatLng toPosition) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        // The start point is the marker position projected to a screen point and back, so it is
        // snapped to the nearest screen pixel.
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final LinearInterpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the elapsed share of 500 ms, clamped to 1. At 250 ms, t = 0.5 and the
                // marker sits halfway. Latitude and longitude are blended separately, with no wrap
                // across ±180°.
                double t = Math.min(1.0, interpolator.getInterpolation((float) elapsed / duration));
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                // Once t reaches 1 the marker has been placed exactly on toPosition and the
                // runnable stops posting itself.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
