/*
 * Drives Robolectric activities for tests. start registers the manifest's content providers once
 * per application, builds the screen and settles. follow starts whatever the previous screen asked
 * for. settle idles the main looper until both it and any OkHttp call have been quiet for ten
 * rounds. The view helpers walk the window's decor view depth-first and skip hidden subtrees to
 * find, tap or list texts. Every action that can post work ends with settle, so callers see the
 * screen after network answers have arrived.
 */
package com.bribelia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part in tests and the start: starts screens, lets time and the network run. */
public final class Host {
    private Host() {
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /**
     * setClass changes the passed intent to target the screen, so the extras follow passes on
     * arrive intact. Settling after setup lets loads started during creation and resume finish
     * before the test inspects views.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        createProviders();
        T activity = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
        settle();
        return activity;
    }

    /**
     * Compared by identity with the current Application, so providers are registered once per
     * application rather than on every start within a test.
     */
    private static android.app.Application providersCreatedFor;

    /** Creates the content providers the manifest declares, as Android does when the app starts. */
    @SuppressWarnings("unchecked")
    private static void createProviders() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (providersCreatedFor == app) return;
        providersCreatedFor = app;
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
            if (providers == null) return;
            for (android.content.pm.ProviderInfo info : providers) {
                // info.name must be a class on the test classpath; a missing class or failing
                // setup is wrapped in an IllegalStateException by the catch below.
                Robolectric.setupContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(info.name), info.authority);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen the activity last asked for, or returns null when it asked for none; system screens are passed over. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            // The original intent is passed on so its extras reach the started screen.
            return start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, letting loopback calls answer, until nothing more arrives for a while. */
    public static void settle() {
        // The loop stops after ten consecutive quiet rounds, or after a cap of 1000 rounds (about
        // ten seconds of sleeps), so a screen that keeps posting cannot hang the test. idle is
        // sampled before idling, so a round that ran work resets quiet to zero.
        for (int quiet = 0, round = 0; quiet < 10 && round < 1000; round++) {
            boolean idle = ShadowLooper.getShadowMainLooper().isIdle() && !callInFlight();
            ShadowLooper.idleMainLooper();
            quiet = idle ? quiet + 1 : 0;
            try {
                // The real sleep gives background HTTP threads time to post their responses to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether an HTTP call is running: OkHttp names its thread after the call while it runs. */
    private static boolean callInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** Lets the clock run, for delayed posts such as the launcher's. */
    public static void wait(Duration duration) {
        // Advances the scheduler clock by the duration, which runs the posts that come due, then
        // settles for whatever those posts started.
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    /** The shown view whose text is the given text, or null. */
    public static View viewWithText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // A hidden view excludes its whole subtree, so a text inside a hidden parent is never
        // found.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, including spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    public static void tapRow(Activity activity, String text) {
        View view = viewWithText(activity, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** The texts of the shown text views under the activity's content, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
