/*
 * Runs the pickup flow on a device placed at the office. Drivers of several services and states
 * are added around it, and the map must show only the ten nearest free drivers of the chosen
 * service, staying correct when one moves. Two drop-offs are then added through the place picker
 * and the first is removed. The view list, the order in SessionState and the map markers must
 * agree afterwards. Confirming must switch the content to the driver search.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribelia.app.config.SessionState;
import com.bribelia.app.controller.driversearch.DriverSearchFragment;
import com.bribelia.app.controller.driversearch.PickupFragment;
import com.bribelia.app.custom_ui.widget.DropOffView;
import com.bribelia.app.model2.PlaceInfo;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pickup.app.passenger.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The pickup screen, its address, drop-offs and the nearby drivers. */
public class PickupTest extends RideTest {
    @Test
    public void pickupShowsTheAddressKeepsDropOffsInStepAndTheTenNearestDriversOfTheService() {
        deviceAtTheOffice();
        // Cars 101 to 112 stand 0.001° apart northward, so 111 and 112 are the two farthest and
        // fall outside the ten.
        for (int i = 1; i <= 12; i++) addDriver("car" + i, 100 + i, 2, "free", LAT + i * 0.001, LNG);
        // Driver 201 is nearer than any car but belongs to another service, and 202 is as near but
        // busy, so neither may show.
        addDriver("tuk", 201, 1, "free", LAT + 0.0001, LNG);
        addDriver("busy", 202, 2, "busy", LAT + 0.0001, LNG);

        Activity pickup = openPickup();
        PickupFragment screen = fragment(pickup);
        GoogleMap map = screen.getMap();
        assertEquals("12 Street 310, Phnom Penh", ((TextView) pickup.findViewById(R.id.txtPickUpAddress)).getText().toString());
        List<String> titles = markerTitles(map);
        for (int i = 1; i <= 10; i++) assertTrue(titles.toString(), titles.contains(String.valueOf(100 + i)));
        for (String far : new String[]{"111", "112", "201", "202"}) assertTrue(titles.toString(), !titles.contains(far));
        // Moves driver 105 to 0.0052° north, farther than 101 to 104 but nearer than 106 at
        // 0.006°. The set of the ten nearest is therefore unchanged, and the markers must update
        // without duplicating 105.
        addDriver("car5", 105, 2, "free", LAT + 0.0052, LNG);
        Host.settle();
        List<String> drivers = new ArrayList<>();
        // Only all-digit titles are driver ids; other markers, such as drop-offs titled "Me", are
        // left out.
        for (String title : markerTitles(map)) if (title != null && title.matches("\\d+")) drivers.add(title);
        java.util.Collections.sort(drivers);
        assertEquals("[101, 102, 103, 104, 105, 106, 107, 108, 109, 110]", drivers.toString());

        DropOffView placeholder = pickup.findViewById(R.id.dropOffPlaceholder);
        placeholder.findViewById(R.id.lytContainer).performClick();
        pickPlace(pickup, new Place("Central Market", "Street 130", new LatLng(11.5695, 104.9211)));
        placeholder.findViewById(R.id.lytContainer).performClick();
        pickPlace(pickup, new Place("Riverside", "Sisowath Quay", new LatLng(11.5720, 104.9300)));
        LinearLayout dropOffs = pickup.findViewById(R.id.lytDropOffList);
        assertEquals(2, dropOffs.getChildCount());
        assertEquals(2, SessionState.INSTANCE.getCurrentOrder().getDropoffs().size());

        ((DropOffView) dropOffs.getChildAt(0)).getBtnRight().performClick();
        Host.settle();
        assertEquals(1, dropOffs.getChildCount());
        List<PlaceInfo> left = SessionState.INSTANCE.getCurrentOrder().getDropoffs();
        assertEquals(1, left.size());
        assertEquals("Riverside, Sisowath Quay", left.get(0).getAddress());
        assertEquals("Riverside, Sisowath Quay", ((TextView) dropOffs.getChildAt(0).findViewById(R.id.txtDropOff)).getText().toString());
        // Drop-off markers carry the title "Me"; exactly one must remain, at the Riverside
        // position.
        int dropOffMarkers = 0;
        for (Marker marker : map.getMarkers()) {
            if ("Me".equals(marker.getTitle())) {
                dropOffMarkers++;
                assertEquals(new LatLng(11.5720, 104.9300), marker.getPosition());
            }
        }
        assertEquals(1, dropOffMarkers);

        pickup.findViewById(R.id.btnConfirmOrder).performClick();
        Host.settle();
        // Confirming swaps the fragment in the content container for the driver search.
        assertTrue(((FragmentActivity) pickup).getSupportFragmentManager().findFragmentById(R.id.lytContent) instanceof DriverSearchFragment);
    }
}
