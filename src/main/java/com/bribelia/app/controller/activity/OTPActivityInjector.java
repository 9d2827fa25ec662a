/*
 * Assigns the activity's userService field directly through a static method; the private
 * constructor blocks instantiation.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.UserService;

/** Sets the services OTPActivity is injected with. */
public final class OTPActivityInjector {
    private OTPActivityInjector() {
    }

    public static void injectService(OTPActivity instance, UserService userService) {
        instance.userService = userService;
    }
}
