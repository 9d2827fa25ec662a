// Stand-in for Firebase Remote Config (not served here; a server): the parameters are published
// on the stand-in's server side by the host (a test or the start); fetch copies them, and
// activateFetched makes the fetched copy the one getValue reads.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** The server's parameters. */
    private static final Map<String, String> server = new HashMap<>();

    private FirebaseRemoteConfigSettings settings;
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return FirebaseApp.getInstance().get(FirebaseRemoteConfig.class);
    }

    /** The host's side: publishes a parameter on the server, or takes it away with null. */
    public static synchronized void publish(String key, String value) {
        if (value == null) server.remove(key); else server.put(key, value);
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        synchronized (FirebaseRemoteConfig.class) {
            // The cache expiration is ignored and every fetch copies the server's parameters at
            // once, while Firebase reuses a cached fetch younger than that age.
            fetched = new HashMap<>(server);
        }
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        active = fetched;
        fetched = null;
        return true;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(active.get(key));
    }
}
