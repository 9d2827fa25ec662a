/*
 * Checks the launcher's routing. Each test starts the launcher, advances the clock 200 ms so its
 * delayed post runs, then starts whatever screen it asked for. In the logged-in case, the user
 * JSON with a backend-issued token is stored under the "user" preference before launch.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.activity.LauncherActivity;
import com.bribelia.app.controller.activity.LoginActivity;
import com.bribelia.app.controller.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher routes to Main for a stored logged-in user and to Login otherwise. */
public class LaunchTest extends AppTest {
    private Activity launch() {
        Activity launcher = Host.start(LauncherActivity.class);
        Host.wait(Duration.ofMillis(200));
        return Host.follow(launcher);
    }

    @Test
    public void withoutStoredUserOpensLogin() {
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void withStoredUserOpensMainWithTheBackendsServicesAndSendsThePushId() {
        JsonObject user = backend.addUser("launch-uid", "Dara", null, "012345678", "phone");
        user.addProperty("authToken", backend.tokenFor("launch-uid"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user", user.toString()).commit();
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        // The service names must have been fetched from the backend by the time follow settles.
        assertTrue(Host.visibleTexts(main).toString(), Host.visibleTexts(main).contains("Tuk-tuk"));
        // Gives the push-id upload time to land. The backend records it on the same user object
        // the test holds, which is why user gains firebase_token.
        Host.wait(Duration.ofSeconds(1));
        assertTrue(user.has("firebase_token"));
        assertEquals(UserManager.INSTANCE.getFirebaseToken(), user.get("firebase_token").getAsString());
    }
}
