/*
 * Writes both lateinit service fields directly. They must be set before loadData, onMapReady or
 * the cancel flow use them; the class itself cannot be instantiated from outside.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.ApiService;
import com.bribelia.app.service.api.MapsApiService;

/** Sets the services DirectionActivity is injected with. */
public final class DirectionActivityInjector {
    private DirectionActivityInjector() {
    }

    public static void injectRouteService(DirectionActivity instance, MapsApiService routeService) {
        instance.routeService = routeService;
    }

    public static void injectLocationService(DirectionActivity instance, ApiService locationService) {
        instance.locationService = locationService;
    }
}
