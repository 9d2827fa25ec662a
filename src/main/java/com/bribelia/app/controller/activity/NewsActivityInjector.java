/*
 * Assigns the activity's apiService field directly through a static method; the private
 * constructor blocks instantiation.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.ApiService;

/** Sets the services NewsActivity is injected with. */
public final class NewsActivityInjector {
    private NewsActivityInjector() {
    }

    public static void injectService(NewsActivity instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
