/*
 * Assigns the activity's userService field directly through a static method; the private
 * constructor keeps the class from being instantiated.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.UserService;

/** Sets the services RegisterActivity is injected with. */
public final class RegisterActivityInjector {
    private RegisterActivityInjector() {
    }

    public static void injectService(RegisterActivity instance, UserService userService) {
        instance.userService = userService;
    }
}
