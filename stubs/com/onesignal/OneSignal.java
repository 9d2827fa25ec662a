// Stand-in for OneSignal (push service; not served here). init() registers the device with the
// push service: its answer, a player id, arrives on the main thread a moment later and is handed
// to the subscription observers as a change from unsubscribed to subscribed.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {
    /** How long the push service takes to answer a registration, in milliseconds. */
    static final long REGISTRATION_DELAY = 500L;
    private static final List<OSSubscriptionObserver> observers = new ArrayList<>();
    private static OSSubscriptionState state = new OSSubscriptionState(null, false);
    private static Context application;

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context context) {
        forApplication(context);
        return new Builder();
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        if (observer instanceof Context) forApplication((Context) observer);
        observers.add(observer);
    }

    /** A new application (a new process) starts unregistered, with no observers. */
    private static void forApplication(Context context) {
        Context app = context.getApplicationContext();
        if (app == application) return;
        application = app;
        observers.clear();
        state = new OSSubscriptionState(null, false);
    }

    public static class Builder {
        /**
         * The option is ignored in this stub, while the OneSignal SDK uses it to set how
         * notifications show while the app is in focus.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /**
         * The flag is ignored in this stub, while the OneSignal SDK uses it to unsubscribe the
         * device when notifications are turned off.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (state.getSubscribed()) return;
                OSSubscriptionState from = state;
                state = new OSSubscriptionState(UUID.randomUUID().toString(), true);
                for (OSSubscriptionObserver observer : new ArrayList<>(observers)) {
                    observer.onOSSubscriptionChanged(new OSSubscriptionStateChanges(from, state));
                }
            }, REGISTRATION_DELAY);
        }
    }
}
