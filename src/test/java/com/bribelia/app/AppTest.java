package com.bribelia.app;

import com.bribelia.app.config.UserManager;
import com.bribelia.backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts the app as a new process would: the app's process-wide state empty, and the
 * backend stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void newProcess() {
        UserManager.INSTANCE.clearUser();
        backend = Backend.start();
    }
}
