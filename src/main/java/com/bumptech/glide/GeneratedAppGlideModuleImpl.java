/*
 * Glide's entry module for the app. It forwards options, component registration and the
 * manifest-parsing choice to one GlideConfigModule, excludes no other modules, and supplies a
 * factory, so the request managers Glide creates are GlideRequestManager instances.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bribelia.app.di.GlideConfigModule;
import com.bribelia.app.di.GlideRequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name: it applies the app's GlideConfigModule and makes
 * Glide.with hand out GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance serves every forwarded call, so the options and registrations come from the
     * same GlideConfigModule object.
     */
    private final GlideConfigModule appGlideModule = new GlideConfigModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // The set is empty, so no other module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference acts as the RequestManagerFactory: each request manager is
        // built by GlideRequestManager's constructor.
        return GlideRequestManager::new;
    }
}
