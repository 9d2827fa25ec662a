/*
 * Assigns the activity's two service fields directly. Note that injectLocationService writes the
 * apiService field. The private constructor keeps the class from being instantiated.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.ApiService;
import com.bribelia.app.service.api.UserService;

/** Sets the services MainActivity is injected with. */
public final class MainActivityInjector {
    private MainActivityInjector() {
    }

    public static void injectService(MainActivity instance, UserService userService) {
        instance.userService = userService;
    }

    public static void injectLocationService(MainActivity instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
