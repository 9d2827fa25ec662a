/*
 * Robolectric entry that starts the app and prints the screen it settles on. It can optionally
 * seed a logged-in user first.
 */
package com.bribelia.app;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.bribelia.app.controller.activity.LauncherActivity;
import com.bribelia.backend.Backend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start under its host: the backend stand-in on loopback, then the launcher screen as
 * the manifest names it, following the screens it opens. With -Dstart.user=NAME a user of that
 * name is registered and stored as logged in first. Prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Backend backend = Backend.start();
        // With the property unset or empty, the app starts with no stored user.
        String name = System.getProperty("start.user");
        if (name != null && !name.isEmpty()) {
            JsonObject user = backend.addUser("start-" + name, name, null, "012345678", "phone");
            // The user record carries a token the backend issued for the same id. For example,
            // NAME "ana" gives id "start-ana" in both calls.
            user.addProperty("authToken", backend.tokenFor("start-" + name));
            // commit writes synchronously, so the user is stored before the launcher reads
            // preferences.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("user", user.toString()).commit();
        }
        Activity screen = Host.start(LauncherActivity.class);
        Host.wait(Duration.ofMillis(200));
        // The loop steps through each screen that follow returns and stops at the first null. The
        // last screen it reached is reported.
        for (Activity next; (next = Host.follow(screen)) != null; ) screen = next;
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + String.join(" | ", Host.visibleTexts(screen)));
    }
}
