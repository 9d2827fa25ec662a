/*
 * Writes the activity's lateinit apiService field directly, which must happen before loadData
 * reads it.
 */
package com.bribelia.app.controller.activity;

import com.bribelia.app.service.api.ApiService;

/** Sets the services AboutUsActivity is injected with. */
public final class AboutUsActivityInjector {
    private AboutUsActivityInjector() {
    }

    public static void injectService(AboutUsActivity instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
