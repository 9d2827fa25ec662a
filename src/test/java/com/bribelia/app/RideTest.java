/*
 * Sets up what every ride test needs: a signed-in rider, a device position, driver records in the
 * realtime database and the pickup screen. deviceAtTheOffice must run before openPickup, so the
 * app already has a user, a location fix and a geocoder answer for that fix when the main screen
 * starts. pickPlace answers the place picker that a tap on the pickup screen starts. fragment and
 * markerTitles read back what the screen ended up showing. The class has no tests of its own, and
 * its @Config installs GeocoderService for every subclass.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.activity.MainActivity;
import com.bribelia.app.controller.activity.PickupActivity;
import com.bribelia.app.controller.driversearch.PickupFragment;
import com.bribelia.app.model.UserData;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pickup.app.passenger.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A rider at the office with the pickup screen a tap away: where every ride starts. */
@Config(shadows = GeocoderService.class)
public abstract class RideTest extends AppTest {
    /**
     * LAT and LNG are used both as the simulated GPS fix and as the position of the only address
     * the geocoder knows, so a reverse lookup of the current position finds that street.
     */
    static final double LAT = 11.5564;
    static final double LNG = 104.9282;

    /** A signed-in user whose device is at LAT, LNG, with the geocoder knowing that street. */
    void deviceAtTheOffice() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The nanoTime suffix gives each call a distinct email. The returned task is not awaited,
        // so the next line expects the current user to be set already.
        auth.createUserWithEmailAndPassword("rider" + System.nanoTime() + "@example.com", "password1");
        String uid = auth.getCurrentUser().getUid();
        // Registers a backend user under the sign-in uid, so the backend can map this account to a
        // user record.
        JsonObject user = backend.addUser(uid, "Nary Chan", null, "012606707", "password");
        // The backend resolves a call's bearer token to a uid through tokenFor's table and answers
        // 401 when it finds none, so the app needs this token for every authenticated call.
        user.addProperty("authToken", backend.tokenFor(uid));
        // Filling UserManager from the backend's JSON makes the app start as this user without any
        // login screen.
        UserManager.INSTANCE.fillFromUserObject(new Gson().fromJson(user, UserData.class));

        // Permissions are granted before the fix is simulated, so the app is allowed to read the
        // position it is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        here.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time rather than the default zero.
        shadowOf(locations).simulateLocation(here);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "12 Street 310, Phnom Penh");
        address.setFeatureName("12");
        address.setLatitude(LAT);
        address.setLongitude(LNG);
        // known is shared through the class, so it is cleared first; otherwise an earlier test's
        // address would stay in the list.
        GeocoderService.known.clear();
        GeocoderService.known.add(address);
    }

    /**
     * setValue replaces the whole drivers/key child with these five fields. A second call with the
     * same key overwrites the first record rather than merging into it.
     */
    static void addDriver(String key, int id, int serviceId, String status, double lat, double lng) {
        Map<String, Object> driver = new HashMap<>();
        driver.put("id", id);
        driver.put("service_id", serviceId);
        driver.put("status", status);
        driver.put("latitude", lat);
        driver.put("longtitude", lng);
        FirebaseDatabase.getInstance().getReference("drivers").child(key).setValue(driver);
    }

    /** The pickup screen for the Car service, opened from the main screen. */
    Activity openPickup() {
        Activity main = Host.start(MainActivity.class);
        Host.tapRow(main, "Car");
        // Host.follow gives the screen that the main screen moved on to. The assert stops the test
        // here if the Car row did not lead to PickupActivity.
        Activity pickup = Host.follow(main);
        assertEquals(PickupActivity.class, pickup.getClass());
        return pickup;
    }

    static PickupFragment fragment(Activity pickup) {
        // The pickup screen shows its current step in lytContent. The cast fails once another
        // fragment has replaced PickupFragment, for example DriverSearchFragment after an order is
        // confirmed.
        return (PickupFragment) ((FragmentActivity) pickup).getSupportFragmentManager().findFragmentById(R.id.lytContent);
    }

    static void pickPlace(Activity pickup, Place place) {
        // pickPlace only works right after a tap that started an activity for result. If nothing
        // was started, reading .intent fails before the action check.
        Intent picker = shadowOf(pickup).getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION, picker.getAction());
        // The picker is answered with RESULT_OK and the given place, and settle lets the screen
        // handle the result before the caller reads it.
        shadowOf(pickup).receiveResult(picker, Activity.RESULT_OK, PlacePicker.answer(place));
        Host.settle();
    }

    static List<String> markerTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Titles come in the map's marker order, and markers without a title add null.
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

}
