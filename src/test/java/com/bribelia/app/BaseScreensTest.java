/*
 * Checks behaviour shared by all screens through the remote-config update prompt, the offline
 * bottom sheet and the location steps. Each test publishes config or changes device state, starts
 * a screen, and inspects the newest dialog or SessionState. The config is cleared after every
 * test.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.bribelia.app.config.SessionState;
import com.bribelia.app.controller.activity.EmailLoginActivity;
import com.bribelia.app.controller.activity.LoginActivity;
import com.bribelia.app.controller.activity.PickupActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pickup.app.passenger.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What every screen does, the update prompt, the no-internet sheet and location. */
public class BaseScreensTest extends AppTest {
    @After
    public void unpublish() {
        FirebaseRemoteConfig.publish("android_dev", null);
    }

    private static void publishBuild(int build, boolean required) {
        // publishBuild(7, false) publishes
        // {"android_new_build":7,"android_is_required":false,"android_message":"Version 7 is
        // out"}.
        FirebaseRemoteConfig.publish("android_dev", "{\"android_new_build\":" + build + ",\"android_is_required\":" + required
                + ",\"android_message\":\"Version " + build + " is out\"}");
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void newerBuildPromptsOnceAcrossScreensAndUpdateOpensTheStorePage() {
        publishBuild(7, false);
        Activity login = Host.start(LoginActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Version 7 is out", dialogText(prompt));
        // An optional update leaves the cancel button visible.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.btnCancel).getVisibility());

        Host.start(EmailLoginActivity.class);
        // The second screen shows no new dialog, so the prompt appears once per run rather than
        // once per screen.
        assertSame(prompt, ShadowDialog.getLatestDialog());

        prompt.findViewById(R.id.btnOk).performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pickup.app.passenger", store.getDataString());
    }

    @Test
    public void sameBuildDoesNotPromptAndARequiredUpdateCannotBePutOff() {
        publishBuild(6, true);
        Host.start(LoginActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());

        publishBuild(8, true);
        Host.start(LoginActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Version 8 is out", dialogText(prompt));
        // A required update hides cancel and makes the dialog not cancelable, so it cannot be
        // dismissed.
        assertEquals(View.GONE, prompt.findViewById(R.id.btnCancel).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void lostNetworkShowsTheSheetUntilTheDeviceIsOnlineAgain() {
        Host.start(LoginActivity.class);
        setOnline(false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertTrue(sheet.isShowing());
        assertFalse(shadowOf(sheet).isCancelable());
        sheet.findViewById(R.id.btnRetry).performClick();
        assertTrue(sheet.isShowing());

        setOnline(true);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void deniedLocationPermissionLeavesTheFlagFalse() {
        Activity pickup = Host.start(PickupActivity.class);
        // The screen asks for location permission with request code 1000.
        assertEquals(1000, shadowOf(pickup).getLastRequestedPermission().requestCode);
        pickup.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(SessionState.INSTANCE.isLocationPermissionGranted());
    }

    @Test
    public void gpsOffAsksForTheSettingThenTheDevicesLocationReachesTheSession() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity pickup = Host.start(PickupActivity.class);
        assertEquals(1000, shadowOf(pickup).getLastIntentSenderRequest().requestCode);
        assertTrue(com.bribelia.app.controller.base.BaseActivity.Companion.getGpsDialogPermissionShown());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.5564);
        here.setLongitude(104.9282);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // onActivityResult is not public, so it is called through reflection with the same code
        // 1000 and RESULT_OK.
        ReflectionHelpers.callInstanceMethod(pickup, "onActivityResult", ClassParameter.from(int.class, 1000),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        Host.settle();
        assertFalse(com.bribelia.app.controller.base.BaseActivity.Companion.getGpsDialogPermissionShown());
        // The session keeps latitude and longitude joined by a comma: 11.5564 and 104.9282 give
        // "11.5564,104.9282".
        assertEquals("11.5564,104.9282", SessionState.INSTANCE.getCurrentLatLng());
    }
}
