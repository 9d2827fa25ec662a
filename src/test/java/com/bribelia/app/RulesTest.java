/*
 * Checks the app's rules directly, without screens: the JSON an Order turns into, when
 * SessionState treats the position as known or changed, how the maps HTTP client differs from the
 * shared one, and what the formatting and parsing helpers return. The tests set values on
 * singletons such as SessionState.INSTANCE before reading them. The position test expects that
 * singleton to start the test without a longitude.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.bribelia.app.config.SessionState;
import com.bribelia.app.model2.PlaceInfo;
import com.bribelia.app.model2.Order;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.bribelia.app.ui.extensions.MapUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

/** The rules a ride rests on: the order sent, the stored position, the shown amounts. */
public class RulesTest extends AppTest {
    @Test
    public void orderJsonCarriesThePickupTheDropOffsAndAQuotedNote() {
        // The order's pickup latlng is taken from SessionState: only the address is set on the
        // pickup, yet the JSON must carry "11.5,104.9".
        SessionState.INSTANCE.setCurrentLat(11.5);
        SessionState.INSTANCE.setCurrentLng(104.9);
        Order order = new Order();
        // The quotes in the address and the note check that escaping survives the trip through
        // toJsonString and back through JsonParser.
        order.getPickup().setAddress("12 \"Blue\" House");
        // The third PlaceInfo argument is what comes out as location_name, as the Riverside check
        // on the second drop-off shows.
        order.getDropoffs().add(new PlaceInfo("11.57,104.92", "Street 130", "Central Market", null));
        order.getDropoffs().add(new PlaceInfo("11.58,104.93", "Sisowath Quay", "Riverside", null));
        order.setNote("Gate \"B\", please");
        order.setServiceId(2);
        order.setDistance(3200.0);
        JsonObject json = JsonParser.parseString(order.toJsonString()).getAsJsonObject();
        assertEquals("11.5,104.9", json.getAsJsonObject("pickup").get("latlng").getAsString());
        assertEquals("12 \"Blue\" House", json.getAsJsonObject("pickup").get("address").getAsString());
        assertEquals(2, json.getAsJsonArray("dropoffs").size());
        assertEquals("Riverside", json.getAsJsonArray("dropoffs").get(1).getAsJsonObject().get("location_name").getAsString());
        assertEquals("Gate \"B\", please", json.get("note").getAsString());
        // The distance of 3200.0 is read back as the int 3200. The duration is never set and must
        // still appear, as 0.
        assertEquals(3200, json.get("distance").getAsInt());
        assertEquals(0, json.get("duration").getAsInt());
    }

    @Test
    public void positionIsKnownOnlyWithBothCoordinatesAndAnyMoveCountsAsAChange() {
        SessionState state = SessionState.INSTANCE;
        state.setCurrentLat(11.55);
        // A latitude alone is not enough: the position counts as known only once the longitude is
        // set too.
        assertFalse(state.isLocationKnown());
        state.setCurrentLng(104.92);
        assertTrue(state.isLocationKnown());
        // getCurrentLatLng joins latitude and longitude with a comma and no space.
        assertEquals("11.55,104.92", state.getCurrentLatLng());
        Location same = new Location("gps");
        same.setLatitude(11.55);
        same.setLongitude(104.92);
        assertFalse(state.isLocationChanged(same));
        same.setLongitude(104.920001);
        // There is no tolerance: a longitude that differs by 0.000001 already counts as a change.
        assertTrue(state.isLocationChanged(same));
    }

    @Test
    public void mapsRequestsCarryNoBearerToken() {
        // NetworkModule is built by hand, so its provider methods are called directly, without a
        // dependency graph.
        com.bribelia.app.di.NetworkModule module = new com.bribelia.app.di.NetworkModule();
        okhttp3.OkHttpClient shared = module.provideOkHttpClient();
        // The maps client is built from the shared client, yet it must end up with no interceptors
        // while the shared client keeps its one. So that interceptor must not be carried over.
        okhttp3.OkHttpClient maps = (okhttp3.OkHttpClient) module.provideMapsRetrofit(shared).callFactory();
        assertEquals(1, shared.interceptors().size());
        assertTrue(maps.interceptors().isEmpty());
    }

    @Test
    public void amountsDistancesAndClocksAreShownAsTheScreensExpect() {
        // The trimmed form drops decimals and the other keeps two: 11111 gives "11,111 KHR" and
        // 2500.5 gives "2,500.50 KHR". Both group thousands with commas.
        assertEquals("11,111 KHR", FormatUtils.formatCurrencyTrimmed(11111));
        assertEquals("2,500.50 KHR", FormatUtils.formatCurrency(2500.5));
        // Below 1000 the distance is whole metres; from there on it is km with two decimals, so
        // 3200 gives "3.20km".
        assertEquals("999m", FormatUtils.formatDistance(999));
        assertEquals("3.20km", FormatUtils.formatDistance(3200));
        // 3665 seconds is 1 h, 1 min and 5 s, shown zero-padded as 01:01:05.
        assertEquals("01:01:05", FormatUtils.formatClock(3665));
        // Text that is not a coordinate pair gives null rather than an exception, and in a valid
        // pair the second number is the longitude.
        assertNull(MapUtils.parseLatLng("not a place"));
        assertEquals(104.92, MapUtils.parseLatLng("11.55,104.92").longitude, 0);
    }
}
