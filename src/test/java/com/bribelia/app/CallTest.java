/*
 * Tests voice calls between the app and a second QuickBlox client that acts as the driver.
 * passengerOnMain signs up two fresh users, brings the driver's client online, stores the
 * passenger as logged in and starts the app on MainActivity. callTheDriver then dials from
 * CallActivity. Each test drives the call from the driver's side and checks the call screen's
 * message, duration, controls and the driver's recorded callbacks. The driver must be online
 * before the app starts so that the first dial reaches it.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bribelia.app.controller.activity.CallActivity;
import com.bribelia.app.controller.activity.LauncherActivity;
import com.bribelia.app.controller.activity.MainActivity;
import com.bribelia.app.service.call.CallManager;
import com.google.gson.JsonObject;
import com.pickup.app.passenger.R;
import com.quickblox.QBServer;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Voice calls between the passenger and a driver, through CallManager and CallActivity. */
public class CallTest extends AppTest {
    private QBUser passenger;
    private QBUser driverUser;
    /**
     * The driver's client, which also records its callbacks in order.
     */
    private Phone driver;

    /** The driver's phone: another device whose chat is logged in as the driver. */
    private static final class Phone implements QBRTCClientSessionCallbacks {
        final QBRTCClient client;
        /**
         * Tests compare this list exactly, so any extra callback, such as an unexpected "closed",
         * fails the assertion.
         */
        final List<String> heard = new ArrayList<>();
        QBRTCSession session;

        Phone(QBUser user) {
            QBChatService chat = new QBChatService();
            client = QBRTCClient.of(chat);
            // Only signaling created by the other side is handed to the client. Signaling this
            // chat creates locally is not added.
            chat.getVideoChatWebRTCSignalingManager().addSignalingManagerListener((signaling, local) -> {
                if (!local) client.addSignaling((QBWebRTCSignaling) signaling);
            });
            client.addSessionCallbacksListener(this);
            // The client is ready for calls before login, so a call that arrives right after login
            // is not missed.
            client.prepareToProcessCalls();
            chat.login(user, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle params) {
                }

                @Override
                public void onError(QBResponseException error) {
                    // A failed driver login fails the test immediately.
                    throw new IllegalStateException(error);
                }
            });
            Host.settle();
        }

        @Override public void onReceiveNewSession(QBRTCSession s) { session = s; heard.add("new"); }
        @Override public void onUserNoActions(QBRTCSession s, Integer id) { }
        @Override public void onSessionStartClose(QBRTCSession s) { }
        @Override public void onUserNotAnswer(QBRTCSession s, Integer id) { heard.add("no answer"); }
        @Override public void onCallRejectByUser(QBRTCSession s, Integer id, Map<String, String> info) { heard.add("rejected"); }
        @Override public void onCallAcceptByUser(QBRTCSession s, Integer id, Map<String, String> info) { heard.add("accepted"); }
        @Override public void onReceiveHangUpFromUser(QBRTCSession s, Integer id, Map<String, String> info) { heard.add("hung up"); }
        @Override public void onSessionClosed(QBRTCSession s) { heard.add("closed"); }
    }

    /** The passenger stored as logged in with a QuickBlox user, the app started, and the driver's phone on. */
    private Activity passengerOnMain() throws Exception {
        // nanoTime makes the logins different on every run, so sign-ups do not reuse earlier
        // names.
        String login = "pax_" + System.nanoTime();
        passenger = QBServer.signUp(new QBUser(login, login));
        String driverLogin = "drv_" + System.nanoTime();
        driverUser = QBServer.signUp(new QBUser(driverLogin, driverLogin));
        driver = new Phone(driverUser);
        JsonObject user = backend.addUser("call-" + login, "Mony Ros", null, "012505606", "phone");
        // qbname and qbid link the stored passenger to the QuickBlox user just signed up. The test
        // then expects CallManager to be logged in once MainActivity is reached.
        user.addProperty("qbname", login);
        user.addProperty("qbid", passenger.getId());
        user.addProperty("authToken", backend.tokenFor("call-" + login));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user", user.toString()).commit();
        // RECORD_AUDIO is granted before any call is placed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity launcher = Host.start(LauncherActivity.class);
        Host.wait(Duration.ofMillis(200));
        Activity main = Host.follow(launcher);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(CallManager.INSTANCE.isLoggedIn());
        return main;
    }

    private static String message(Activity call) {
        return ((TextView) call.findViewById(R.id.txtMessage)).getText().toString();
    }

    private Activity callTheDriver() throws Exception {
        passengerOnMain();
        // With state 1 and the driver's QuickBlox id, the screen dials. It shows ringing, and the
        // driver's client records exactly one new session.
        Activity call = Host.start(CallActivity.class, new Intent().putExtra("state", 1).putExtra("number", driverUser.getId()));
        assertEquals(call.getString(R.string.ringing), message(call));
        assertEquals(Collections.singletonList("new"), driver.heard);
        return call;
    }

    private static void assertConnected(Activity call) {
        assertEquals("", message(call));
        assertEquals(View.VISIBLE, call.findViewById(R.id.txtDuration).getVisibility());
        // The pattern needs between 1 and 9 whole seconds counted, so the check must come within
        // nine seconds of the call connecting.
        assertTrue(((TextView) call.findViewById(R.id.txtDuration)).getText().toString().matches("00:00:0[1-9]"));
    }

    @Test
    public void outgoingCallTheDriverAcceptsConnectsCountsMutesAndEndsWhenTheDriverHangsUp() throws Exception {
        Activity call = callTheDriver();
        driver.session.acceptCall(null);
        Host.settle();
        assertConnected(call);

        assertTrue(call.findViewById(R.id.toggleMute).isShown() && call.findViewById(R.id.toggleSpeaker).isShown());
        call.findViewById(R.id.toggleMute).performClick();
        // Mute is checked on the current session's local audio track, not on the button state.
        assertFalse(CallManager.INSTANCE.getCurrentSession().getMediaStreamManager().getLocalAudioTrack().enabled());
        call.findViewById(R.id.toggleSpeaker).performClick();
        assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        driver.session.hangUp(null);
        Host.settle();
        // A hang-up from the driver shows the call-finished message.
        assertEquals(call.getString(R.string.call_finished), message(call));
    }

    @Test
    public void aClosedCallScreenStopsCountingAndHearsNoMoreOfTheCall() throws Exception {
        Activity call = callTheDriver();
        driver.session.acceptCall(null);
        Host.settle();
        assertConnected(call);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(call);
        // Real time passes during both waits. The duration read after the first wait must match
        // the one read after the hang-up, so the counter stopped when the screen was destroyed.
        Thread.sleep(1500);
        Host.settle();
        String counted = ((TextView) call.findViewById(R.id.txtDuration)).getText().toString();
        Thread.sleep(1500);
        driver.session.hangUp(null);
        Host.settle();
        assertEquals(counted, ((TextView) call.findViewById(R.id.txtDuration)).getText().toString());
        // The message stays empty, so the destroyed screen did not react to the hang-up.
        assertEquals("", message(call));
    }

    @Test
    public void rejectedAndUnansweredCallsShowTheirMessageAndOfferRedial() throws Exception {
        Activity call = callTheDriver();
        driver.session.rejectCall(null);
        Host.settle();
        assertEquals(call.getString(R.string.rejected), message(call));
        // After a rejection, the accept button is shown again and acts as redial.
        assertEquals(View.VISIBLE, call.findViewById(R.id.btnAcceptCall).getVisibility());

        call.findViewById(R.id.btnAcceptCall).performClick();
        Host.settle();
        assertEquals(call.getString(R.string.ringing), message(call));
        // Waiting the library's answer time with no reply produces the no-answer message.
        Host.wait(Duration.ofMillis(QBRTCSession.ANSWER_TIME));
        assertEquals(call.getString(R.string.no_answer), message(call));
    }

    @Test
    public void incomingCallOnAnyScreenOpensTheCallScreenRingingAndAcceptingConnects() throws Exception {
        passengerOnMain();
        Activity news = Host.start(com.bribelia.app.controller.activity.NewsActivity.class);
        // The driver calls the passenger's id while the passenger is on another screen.
        QBRTCSession fromDriver = driver.client.createNewSessionWithOpponents(Collections.singletonList(passenger.getId()),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        fromDriver.startCall(Collections.singletonMap("name", "Sophal"));
        Host.settle();
        // follow must return the call screen that the incoming call opened from the news screen.
        Activity call = Host.follow(news);
        assertEquals(CallActivity.class, call.getClass());
        assertEquals(call.getString(R.string.incoming_call), message(call));
        assertTrue(shadowOf((Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        call.findViewById(R.id.btnAcceptCall).performClick();
        Host.settle();
        // The driver placed this call, so its client records no "new". Accepting adds only
        // "accepted".
        assertEquals(Collections.singletonList("accepted"), driver.heard);
        assertConnected(call);
        // Vibration that started with the incoming call stops once the call is accepted.
        assertFalse(shadowOf((Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
