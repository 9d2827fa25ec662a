/*
 * Assigns the activity's userService field directly through a static method; the private
 * constructor blocks instantiation.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.UserService;

/** Sets the services LoginActivity is injected with. */
public final class LoginActivityInjector {
    private LoginActivityInjector() {
    }

    public static void injectService(LoginActivity instance, UserService userService) {
        instance.userService = userService;
    }
}
