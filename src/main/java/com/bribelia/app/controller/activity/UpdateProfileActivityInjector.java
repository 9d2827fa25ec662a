/*
 * Assigns the activity's userService field directly through a static method; the private
 * constructor keeps the class from being created elsewhere.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.UserService;

/** Sets the services UpdateProfileActivity is injected with. */
public final class UpdateProfileActivityInjector {
    private UpdateProfileActivityInjector() {
    }

    public static void injectService(UpdateProfileActivity instance, UserService userService) {
        instance.userService = userService;
    }
}
