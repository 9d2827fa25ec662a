// Stand-in for Firebase (not served here): the app object that keeps the Firebase services of
// this process in firebase-components' ComponentRuntime.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.concurrent.Executor;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    private final ComponentRuntime runtime;

    private FirebaseApp(Context context) {
        this.context = context;
        Executor direct = Runnable::run;
        this.runtime = new ComponentRuntime(direct, Collections.emptyList(),
                Component.of(context, Context.class),
                Component.of(this, FirebaseApp.class),
                Component.builder(FirebaseAuth.class).factory(c -> new FirebaseAuth()).build(),
                Component.builder(FirebaseDatabase.class).factory(c -> new FirebaseDatabase()).build(),
                Component.builder(FirebaseRemoteConfig.class).factory(c -> new FirebaseRemoteConfig()).build());
        runtime.initializeEagerComponents(true);
    }

    /** The app of this application; a new application (a new process) gets new services. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Unlike the library, which reuses an existing default app and returns null without
        // resource options, a different application context here replaces the app and its
        // services.
        if (instance == null || instance.context != application) instance = new FirebaseApp(application);
        return instance;
    }

    /** The app made by initializeApp. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return instance;
    }

    public <T> T get(Class<T> service) {
        return runtime.get(service);
    }
}
