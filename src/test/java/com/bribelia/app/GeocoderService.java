/*
 * Replaces the platform Geocoder in Robolectric tests so that reverse lookups answer from the
 * shared known list instead of a network service. Tests fill the static list, and every Geocoder
 * instance reads it. Each lookup sorts the list by distance to the asked point and returns at most
 * the requested count.
 */
package com.bribelia.app;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The platform geocoder's service, which answers over the network on a device: the known
 * addresses, nearest first, for every Geocoder the app makes.
 */
@Implements(Geocoder.class)
public class GeocoderService {
    /**
     * This list is static, so every Geocoder instance and every test shares it, and this class
     * never clears it.
     */
    static final List<Address> known = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> nearest = new ArrayList<>(known);
        nearest.sort(Comparator.comparingDouble(a -> {
            float[] metres = new float[1];
            Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), metres);
            return metres[0];
        }));
        // The leading slice is copied so the result is not a view onto the sorted list. With 5
        // known addresses and maxResults 3, the three nearest come back; with none known, the
        // result is empty.
        return new ArrayList<>(nearest.subList(0, Math.min(maxResults, nearest.size())));
    }
}
