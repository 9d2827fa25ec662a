/*
 * Dagger factory for MapsApiService. get goes through provideInstance to the static provide
 * overloads, which take a Retrofit from the stored provider and pass it to
 * NetworkModule.provideMapsApiService.
 */
package com.bribelia.app.di;

import com.bribelia.app.service.api.MapsApiService;

// Factory for the MapsApiService built by NetworkModule.provideMapsApiService.
public final class MapsApiServiceFactory implements dagger.internal.Factory<MapsApiService> {
   private NetworkModule module;
   private javax.inject.Provider<retrofit2.Retrofit> provider;

   /**
    * This static form lets a caller that already holds a Retrofit skip the provider.
    */
   public static MapsApiService provide(NetworkModule module, retrofit2.Retrofit retrofit) {
      // If the module returns null, checkNotNull throws a NullPointerException with this message
      // instead of returning it.
      return dagger.internal.Preconditions.checkNotNull(module.provideMapsApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static MapsApiService provide(NetworkModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
      // The provider is asked for a Retrofit once per call, before the module sees it.
      return provide(module, provider.get());
   }

   /**
    * Each call reads provider.get() again and rebuilds through the module. Nothing is cached.
    */
   public MapsApiService provideInstance() {
      return provide(this.module, this.provider);
   }

   @Override
   public MapsApiService get() {
      return provideInstance();
   }
}
