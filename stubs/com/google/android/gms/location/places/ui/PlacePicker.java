// Stand-in for the place picker of play-services-places (not served here): the picker is an
// activity the host answers with a chosen place.
// The answer carries the place as extras: name, address, latitude and longitude.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) return null;
        return new Place(data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_ADDRESS),
                new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    /** The host's side: the answer of a picker that chose the given place. */
    public static Intent answer(Place place) {
        return new Intent()
                .putExtra(EXTRA_NAME, place.getName() == null ? null : place.getName().toString())
                .putExtra(EXTRA_ADDRESS, place.getAddress() == null ? null : place.getAddress().toString())
                .putExtra(EXTRA_LATITUDE, place.getLatLng().latitude)
                .putExtra(EXTRA_LONGITUDE, place.getLatLng().longitude);
    }

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            // Unlike the library, whose build throws when Play services is missing or needs
            // repair, this never throws and aims the intent at this app's own package.
            return new Intent(ACTION).setPackage(activity.getPackageName());
        }
    }
}
