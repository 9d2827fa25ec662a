/*
 * Base class for app tests. Before each test, it clears the user and every SessionState field,
 * resets BaseActivity's static flags, and starts a backend, so no test sees another's leftovers.
 * setOnline lets subclasses change the network state the way the system would.
 */
package com.bribelia.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bribelia.app.config.SessionState;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * Each test starts the app as a new process would: the app's process-wide state as it is when the
 * classes load, and the backend stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void newProcess() throws Exception {
        UserManager.INSTANCE.clearUser();
        SessionState state = SessionState.INSTANCE;
        state.setCurrentOrder(null);
        state.setCurrentOrderHistory(null);
        state.setCurrentSession(null);
        state.setSessionId(null);
        state.setCurrentSessionStatus(null);
        state.setCurrentDriverDetail(null);
        state.setChosenService(null);
        state.setCancelReason(null);
        state.setCurrentLat(null);
        state.setCurrentLng(null);
        state.setCurrentLatLng(null);
        state.setLocationPermissionGranted(true);
        state.setGPSEnabled(false);
        state.setCurrentRemoteConfig(null);
        BaseActivity.Companion.setGpsDialogPermissionShown(false);
        BaseActivity.Companion.setCallInProgress(false);
        // This static flag is set through reflection because the companion setters do not cover
        // it. The null receiver works because the field is static, and a renamed field throws
        // NoSuchFieldException here.
        Field updateDialogShown = BaseActivity.class.getDeclaredField("updateDialogShown");
        updateDialogShown.setAccessible(true);
        updateDialogShown.setBoolean(null, false);
        backend = Backend.start();
    }

    /** The device's network coming or going, as the system announces it. */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going online installs a connected Wi-Fi network. Going offline clears the active network
        // entirely.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The state change is only seen by receivers registered for this action, such as
        // NetworkConnectionReceiver, which then asks ConnectivityHelper.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle();
    }
}
