/*
 * Assigns the activity's apiService field directly through a static method; the private
 * constructor keeps the class from being instantiated.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.ApiService;

/** Sets the services MyBookingActivity is injected with. */
public final class MyBookingActivityInjector {
    private MyBookingActivityInjector() {
    }

    public static void injectService(MyBookingActivity instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
