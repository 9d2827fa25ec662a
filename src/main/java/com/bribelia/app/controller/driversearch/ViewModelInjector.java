/*
 * Writes the two services into a DriverSearchFragment's fields: the MapsApiService goes into
 * listener and the ApiService into service. Each method only stores its argument, so a later call
 * replaces an earlier one.
 */
package com.bribelia.app.controller.driversearch;

import com.bribelia.app.service.api.ApiService;
import com.bribelia.app.service.api.MapsApiService;

/** Sets the services DriverSearchFragment is injected with. */
public final class ViewModelInjector {
    private ViewModelInjector() {
    }

    public static void injectListener(DriverSearchFragment instance, MapsApiService listener) {
        instance.listener = listener;
    }

    public static void injectService(DriverSearchFragment instance, ApiService service) {
        instance.service = service;
    }
}
