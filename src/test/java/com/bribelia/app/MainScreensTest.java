/*
 * Exercises the signed-in screens against the test backend. Each test signs a user into
 * FirebaseAuth, registers the user with the backend, and loads the same record plus an auth token
 * into UserManager. It then starts a screen and asserts on its views. Paged lists are scrolled
 * past their first twenty rows while the backend refuses the user, then again after unblocking, so
 * both the failed and the retried page load are covered. Navigation is mostly asserted through the
 * intent a screen starts; Host.follow is used where the next screen's content matters.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribelia.app.config.SessionState;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.activity.AboutUsActivity;
import com.bribelia.app.controller.activity.BookingDetailActivity;
import com.bribelia.app.controller.activity.LegalActivity;
import com.bribelia.app.controller.activity.MainActivity;
import com.bribelia.app.controller.activity.MyBookingActivity;
import com.bribelia.app.controller.activity.NewsActivity;
import com.bribelia.app.controller.activity.NewsDetailActivity;
import com.bribelia.app.controller.activity.PickupActivity;
import com.bribelia.app.controller.activity.PrivacyPolicyActivity;
import com.bribelia.app.controller.activity.TermsAndConditionsActivity;
import com.bribelia.app.controller.activity.UpdateProfileActivity;
import com.bribelia.app.model.UserData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pickup.app.passenger.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The main screen, bookings, news, about us and legal pages. */
public class MainScreensTest extends AppTest {
    /**
     * Set by signedIn; the paging helper blocks and unblocks this user.
     */
    private String uid;

    /** A user signed in with email and stored as logged in. */
    private JsonObject signedIn(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "password1");
        uid = auth.getCurrentUser().getUid();
        JsonObject user = backend.addUser(uid, "Srey Pov", email, "012303404", "password");
        // The token goes only on the copy handed to UserManager, so the returned backend record
        // stays without it.
        JsonObject stored = user.deepCopy();
        stored.addProperty("authToken", backend.tokenFor(uid));
        UserManager.INSTANCE.fillFromUserObject(new Gson().fromJson(stored, UserData.class));
        return user;
    }

    /** Scrolls to the end while the backend refuses the next page, then again once it answers; all rows show. */
    private void scrollPastARefusedPage(RecyclerView list, int rows) {
        // While the user is blocked the page request fails, so the count must stay at the first
        // page's 20.
        backend.setBlocked(uid, true);
        list.scrollBy(0, 100000);
        Host.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        backend.setBlocked(uid, false);
        // Scrolling up a little and back down fires the end-of-list check again, because a further
        // scroll down from the very end would not move the list.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        Host.settle();
        assertEquals(rows, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // Once every row has loaded, the last one is reachable; for example, 25 rows end at
        // visible position 24.
        assertEquals(rows - 1, ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static void slideDrawer(DrawerLayout drawer) {
        // Runs sixty 16 ms frames, about a second of scheduler time, calling computeScroll each
        // frame so the drawer's scroller advances and the open animation finishes.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void mainListsTheBackendsServicesUnfoldsTheirDetailAndATapStartsAnOrder() {
        JsonObject user = signedIn("pov@example.com");
        backend.addServiceType(json("{\"id\":9,\"name\":\"Van\",\"fare_in_1km\":4000,\"passenger_amount\":8,\"minimum_fare\":\"9,000 KHR\",\"calculating\":\"Per km\"}"));
        Activity main = Host.start(MainActivity.class);
        // Tuk-tuk and Car appear without being added here; Van comes from the service type added
        // above.
        assertTrue(Host.visibleTexts(main).containsAll(java.util.Arrays.asList("Tuk-tuk", "Car", "Van")));

        RecyclerView list = main.findViewById(R.id.rcl);
        android.view.View vanRow = list.getChildAt(3);
        vanRow.findViewById(R.id.btnDetail).performClick();
        Host.settle();
        // The detail section shows the minimum fare string exactly as the backend sent it.
        assertTrue(Host.visibleTexts(main).contains("9,000 KHR"));

        Host.tapRow(main, "9,000 KHR");
        // The row tap fills the current order in SessionState and asks for PickupActivity; the
        // intent is only inspected, not started.
        assertEquals(PickupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Integer.valueOf(9), SessionState.INSTANCE.getCurrentOrder().getServiceId());
        assertEquals(Integer.valueOf(user.get("id").getAsInt()), SessionState.INSTANCE.getCurrentOrder().getPassengerId());
    }

    @Test
    public void drawerShowsTheProfileAndOpensEachScreen() {
        signedIn("drawer@example.com");
        Activity main = Host.start(MainActivity.class);
        main.findViewById(R.id.btnToggleNav).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        slideDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(Host.visibleTexts(main).containsAll(java.util.Arrays.asList("Srey Pov", "012303404")));

        main.findViewById(R.id.image).performClick();
        assertEquals(UpdateProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        android.support.design.widget.NavigationView nav = main.findViewById(R.id.navView);
        // These arrays are parallel: items[i] must lead to screens[i], and each pass consumes the
        // intent it checks.
        int[] items = {R.id.nav_promo, R.id.nav_history, R.id.nav_about, R.id.nav_legal};
        Class<?>[] screens = {NewsActivity.class, MyBookingActivity.class, AboutUsActivity.class, LegalActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void blockedUserFindsTheServiceListDisabled() {
        signedIn("blocked@example.com");
        // The user is blocked before the screen starts, so its first load already sees the block.
        backend.setBlocked(uid, true);
        Activity main = Host.start(MainActivity.class);
        assertFalse(main.findViewById(R.id.rcl).isEnabled());
    }

    /**
     * Builds order JSON in which price and ap_price share the given value. The pickup day cycles
     * through 1 to 9 by id; id 25 gives 1 + 25 % 9 = 8. promo is raw JSON appended as the
     * promotion field, or left out when null.
     */
    private static String order(int id, String address, int price, String promo) {
        return "{\"id\":" + id + ",\"service_id\":1,\"price\":" + price + ",\"ap_price\":" + price + ",\"distance\":3200,\"duration\":600,"
                + "\"service\":{\"id\":1,\"name\":\"Tuk-tuk\"},\"pickup\":{\"address\":\"" + address + "\",\"created_at\":\"2026-12-0" + (1 + id % 9) + " 10:00:00\"},"
                + "\"dropoffs\":[{\"address\":\"Central Market\",\"created_at\":\"2026-12-01 10:20:00\"}],"
                + "\"driver\":{\"name\":\"Visal\",\"driver_id\":\"D-7\",\"taxi_color\":\"Blue\",\"plate_no\":\"2A-1234\"}"
                + (promo == null ? "" : ",\"promotion\":" + promo) + "}";
    }

    @Test
    public void bookingsLoadTheNextPageAfterTwentyRowsAndOpenTheDetailWithThePromotionTotal() {
        JsonObject user = signedIn("rides@example.com");
        int id = user.get("id").getAsInt();
        // 24 plain orders plus one promoted order make 25, more than one page of 20.
        for (int i = 1; i <= 24; i++) backend.addOrder(id, json(order(i, "Street " + i, 10000, null)));
        backend.addOrder(id, json(order(25, "Riverside 25", 12345, "{\"promo_type\":0,\"value\":10,\"sponsor\":\"Bank A\"}")));

        Activity bookings = Host.start(MyBookingActivity.class);
        RecyclerView list = bookings.findViewById(R.id.rcl);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollPastARefusedPage(list, 25);

        // tapRow searches only attached views, so the list is brought back to the top before the
        // tap.
        list.scrollToPosition(0);
        Host.settle();
        Host.tapRow(bookings, "Riverside 25");
        Activity detail = Host.follow(bookings);
        assertEquals(BookingDetailActivity.class, detail.getClass());
        // A 10 % discount on 12345 leaves 11110.5, which the screen shows rounded as 11,111 KHR.
        assertEquals("11,111 KHR", ((TextView) detail.findViewById(R.id.txtTotalAfter)).getText().toString());
        assertEquals("10 %", ((TextView) detail.findViewById(R.id.txtDiscount)).getText().toString());
        // Driver id, name, colour and plate are joined with a comma and a space, in that order.
        assertEquals("D-7, Visal, Blue, 2A-1234", ((TextView) detail.findViewById(R.id.txtDriverInfo)).getText().toString());
        assertTrue(Host.visibleTexts(detail).contains("Central Market"));
    }

    @Test
    public void bookingDetailNamesADriverWithoutAnIdAndShowsEachDropOffOnceAfterAResume() {
        JsonObject user = signedIn("driverless@example.com");
        // Edits the standard order text: a second drop-off is inserted before the first, and the
        // driver loses driver_id.
        backend.addOrder(user.get("id").getAsInt(), json(order(1, "Street 1", 8000, null)
                .replace("{\"address\":\"Central Market\"", "{\"address\":\"Olympic Market\"},{\"address\":\"Central Market\"")
                .replace("\"name\":\"Visal\",\"driver_id\":\"D-7\",\"taxi_color\":\"Blue\",\"plate_no\":\"2A-1234\"",
                        "\"name\":\"Vanna\",\"taxi_color\":\"Red\",\"plate_no\":\"PP 1A-0042\"")));
        Activity bookings = Host.start(MyBookingActivity.class);
        Host.tapRow(bookings, "Street 1");
        Activity detail = Host.follow(bookings);
        String driver = ((TextView) detail.findViewById(R.id.txtDriverInfo)).getText().toString();
        // Only the ending is checked, since this test doesn't fix what precedes the name when the
        // id is missing.
        assertTrue(driver, driver.endsWith("Vanna, Red, PP 1A-0042"));
        // A second resume must not add the drop-off views again, so two drop-offs must still give
        // exactly two children.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.lytDropOffList)).getChildCount());
    }

    @Test
    public void newsLoadsTheNextPageAfterTwentyRowsAndARowOpensItsDetailWithTheHtmlContent() {
        signedIn("news@example.com");
        for (int i = 1; i <= 22; i++) {
            backend.addNews(json("{\"id\":" + (100 + i) + ",\"title\":\"Notice " + i + "\",\"content\":\"<p>" + i + "</p>\",\"created_at\":\"2026-12-09 07:00:00\"}"));
        }
        backend.addNews(json("{\"id\":40,\"title\":\"Rain discount\",\"content\":\"<p>Half price when it rains.</p>\",\"created_at\":\"2026-12-10 07:00:00\"}"));
        Activity news = Host.start(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.rcl);
        assertEquals(20, list.getAdapter().getItemCount());
        scrollPastARefusedPage(list, 26);
        list.scrollToPosition(0);
        Host.settle();
        Host.tapRow(news, "Rain discount");
        Activity detail = Host.follow(news);
        assertEquals(NewsDetailActivity.class, detail.getClass());
        assertTrue(Host.visibleTexts(detail).contains("Rain discount"));
        // The detail loads the content as HTML data rather than a URL; the shadow records the last
        // data passed to the WebView.
        assertEquals("<p>Half price when it rains.</p>", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadData().data);
    }

    @Test
    public void aboutUsShowsTheBackendsContactDetails() {
        signedIn("about@example.com");
        // Changes the backend's about-us record in place before the screen fetches it.
        JsonObject contact = backend.aboutUs().getAsJsonObject("0");
        contact.addProperty("phones", "097 123 4567");
        contact.addProperty("office_address", "88 Norodom Blvd");
        Activity about = Host.start(AboutUsActivity.class);
        assertTrue(Host.visibleTexts(about).containsAll(java.util.Arrays.asList("097 123 4567", "88 Norodom Blvd")));
    }

    private static String page(String url) throws Exception {
        // Reads the whole response as UTF-8; any I/O failure fails the test through the throws
        // clause.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void legalOpensTheTermsAndThePrivacyPages() throws Exception {
        signedIn("legal@example.com");
        Activity legal = Host.start(LegalActivity.class);
        legal.findViewById(R.id.itemTermAndConditions).performClick();
        Activity terms = Host.follow(legal);
        assertEquals(TermsAndConditionsActivity.class, terms.getClass());
        // The WebView shadow only records the URL, so the page is fetched separately to check its
        // content.
        String termsUrl = shadowOf((android.webkit.WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page(termsUrl).contains("Terms and conditions"));

        legal.findViewById(R.id.itemPrivacyPolicy).performClick();
        Activity privacy = Host.follow(legal);
        assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
        String privacyUrl = shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page(privacyUrl).contains("Privacy policy"));
    }
}
