/*
 * Plays a ride from the confirmed order through the driver search, the driver's acceptance, the
 * driver's live position, an online call and the end of the trip, and also covers cancellation by
 * the passenger and by the driver. The driver's side is written straight into the realtime
 * database, under sessions/<id> and drivers/drv-9. The app's screens are read after Host.settle or
 * Host.wait let them react. Every test starts from searchFromOfficeToMarket, and the session id
 * the app keeps in SessionState is the key under which the driver's writes must land.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bribelia.app.config.SessionState;
import com.bribelia.app.controller.activity.BookingDetailActivity;
import com.bribelia.app.controller.activity.CallActivity;
import com.bribelia.app.controller.activity.DirectionActivity;
import com.bribelia.app.controller.driversearch.DriverSearchFragment;
import com.bribelia.app.controller.driversearch.PickupFragment;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.pickup.app.passenger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The driver search for the order, then the trip to its end. */
public class TripTest extends RideTest {
    /**
     * MARKET is the only drop-off. The distance sent with the order is checked against the
     * straight line from LAT, LNG to this point.
     */
    private static final LatLng MARKET = new LatLng(11.5695, 104.9211);

    /** The pickup screen with one drop-off, confirmed: the driver search is on. */
    private Activity searchFromOfficeToMarket() {
        deviceAtTheOffice();
        Activity pickup = openPickup();
        // Tapping the drop-off placeholder's container starts the place picker, which pickPlace
        // then answers with the market.
        pickup.findViewById(R.id.dropOffPlaceholder).findViewById(R.id.lytContainer).performClick();
        pickPlace(pickup, new Place("Central Market", "Street 130", MARKET));
        // Confirming sends the order to the backend. After settling, DriverSearchFragment must
        // have replaced PickupFragment in lytContent.
        pickup.findViewById(R.id.btnConfirmOrder).performClick();
        Host.settle();
        assertTrue(((FragmentActivity) pickup).getSupportFragmentManager().findFragmentById(R.id.lytContent) instanceof DriverSearchFragment);
        return pickup;
    }

    /** The driver's part: taking the session. */
    private static void driverTakes(String sessionId) {
        // qbid 4242 comes back later as the call screen's "number" extra, and name, plate_no and
        // taxi_color are what the trip screen shows.
        Map<String, Object> driver = new HashMap<>();
        driver.put("driver_id", "drv-9");
        driver.put("name", "Sophal Keo");
        driver.put("plate_no", "2B-5678");
        driver.put("taxi_color", "White");
        driver.put("phone", "+85510111222");
        driver.put("qbid", 4242);
        DatabaseReference session = FirebaseDatabase.getInstance().getReference("sessions").child(sessionId);
        // The driver details are written first and the status changes to accepted last, and a
        // settle follows so the trip screen has opened by the time the caller follows.
        session.child("driver").setValue(driver);
        session.child("status").setValue("accepted");
        Host.settle();
    }

    private static void driverAt(double lat, double lng) {
        Map<String, Object> record = new HashMap<>();
        record.put("status", "busy");
        record.put("latitude", lat);
        record.put("longtitude", lng);
        FirebaseDatabase.getInstance().getReference("drivers").child("drv-9").setValue(record);
        // This waits a fixed 600 ms instead of settling. The test calls driverAt twice in a row
        // and then expects the marker at the second position.
        Host.wait(Duration.ofMillis(600));
    }

    @Test
    public void orderGoesOutWithItsDistanceAndTheDriverTakingItOpensTheTripThroughToTheBookingDetail() {
        Activity pickup = searchFromOfficeToMarket();
        String sessionId = SessionState.INSTANCE.getSessionId();
        JsonObject sent = backend.latestOrder();
        float[] metres = new float[1];
        Location.distanceBetween(LAT, LNG, MARKET.latitude, MARKET.longitude, metres);
        // distanceBetween gives the straight-line metres, and the sent distance may differ from it
        // by at most 1% of that value.
        assertEquals(metres[0], sent.get("distance").getAsInt(), metres[0] * 0.01);
        // The Car row chosen on the main screen must send service_id 2.
        assertEquals(2, sent.get("service_id").getAsInt());

        driverTakes(sessionId);
        Activity trip = Host.follow(pickup);
        assertEquals(DirectionActivity.class, trip.getClass());
        assertEquals("Sophal Keo", ((TextView) trip.findViewById(R.id.txtDriverName)).getText().toString());
        // The car line is the plate and the colour, joined by a comma and a space.
        assertEquals("2B-5678, White", ((TextView) trip.findViewById(R.id.txtDriverCar)).getText().toString());
        GoogleMap map = ((SupportMapFragment) ((FragmentActivity) trip).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The second point of the first polyline must be the drop-off, within 1e-5 degrees.
        LatLng end = map.getPolylines().get(0).getPoints().get(1);
        assertEquals(MARKET.latitude, end.latitude, 1e-5);
        assertEquals(MARKET.longitude, end.longitude, 1e-5);

        driverAt(11.5600, 104.9250);
        driverAt(11.5620, 104.9240);
        Marker driver = map.getMarkers().get(0);
        // The first marker is the driver's, and it must have moved to the second position written.
        assertEquals(new LatLng(11.5620, 104.9240), driver.getPosition());

        trip.findViewById(R.id.btnCall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCallOnline).performClick();
        Intent call = shadowOf(trip).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The online call starts CallActivity with state 1 and with the driver's qbid as number; 0
        // is the fallback used when an extra is missing.
        assertEquals(1, call.getIntExtra("state", 0));
        assertEquals(4242, call.getIntExtra("number", 0));

        // The completion is written straight to the session's status, as the driver's side would,
        // and the trip screen must move on to BookingDetailActivity.
        FirebaseDatabase.getInstance().getReference("sessions").child(sessionId).child("status").setValue("completed");
        Host.settle();
        Activity detail = Host.follow(trip);
        assertEquals(BookingDetailActivity.class, detail.getClass());
        // The total must show the price the backend stored with the order, formatted with grouping
        // and KHR, such as "3,200 KHR" for 3200.
        String price = String.format("%,d KHR", sent.get("price").getAsInt());
        assertEquals(price, ((TextView) detail.findViewById(R.id.txtTotalBefore)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txtDriverInfo)).getText().toString().contains("Sophal Keo"));
    }

    @Test
    public void cancellingTheSearchSendsTheChosenReasonReturnsToThePickupAndTheNextOrderHasNoReasonYet() {
        Activity pickup = searchFromOfficeToMarket();
        String sessionId = SessionState.INSTANCE.getSessionId();
        pickup.findViewById(R.id.btnCancel).performClick();
        Host.settle();
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView list = reasons.findViewById(R.id.rcl);
        // A RecyclerView in this test has no view holders until it is measured and laid out.
        // Without these two calls, findViewHolderForAdapterPosition would give null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        // The reason at list position 1 is expected to reach the backend as id 2, and the backend
        // records it per session.
        assertEquals(Integer.valueOf(2), backend.cancelReason(sessionId));
        assertTrue(((FragmentActivity) pickup).getSupportFragmentManager().findFragmentById(R.id.lytContent) instanceof PickupFragment);
        // After the cancel, the pickup step is back and still shows the geocoded office address.
        assertEquals("12 Street 310, Phnom Penh", ((TextView) pickup.findViewById(R.id.txtPickUpAddress)).getText().toString());

        pickup.findViewById(R.id.btnConfirmOrder).performClick();
        Host.settle();
        String secondOrder = SessionState.INSTANCE.getSessionId();
        pickup.findViewById(R.id.btnCancel).performClick();
        Host.settle();
        // Here the reasons dialog is closed with its own cancel button instead of choosing a
        // reason, so no reason reaches the backend for the second session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        Host.settle();
        assertEquals(null, backend.cancelReason(secondOrder));
    }

    @Test
    public void aCancelByTheDriverEndsTheTripWithAMessage() {
        Activity pickup = searchFromOfficeToMarket();
        String sessionId = SessionState.INSTANCE.getSessionId();
        driverTakes(sessionId);
        Activity trip = Host.follow(pickup);
        // Only the status is written, and no cancelled_by; that alone must show the trip_cancelled
        // message.
        FirebaseDatabase.getInstance().getReference("sessions").child(sessionId).child("status").setValue("cancelled");
        Host.settle();
        android.app.Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(trip.getString(R.string.trip_cancelled), ((TextView) message.findViewById(R.id.txtContent)).getText().toString());
        message.dismiss();
        Host.settle();
        // Dismissing the message must finish the trip screen.
        assertTrue(trip.isFinishing());
    }
}
