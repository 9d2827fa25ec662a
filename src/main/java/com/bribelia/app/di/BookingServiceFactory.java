package com.bribelia.app.di;

import com.bribelia.app.service.api.MapsApiService;

// Factory for the MapsApiService built by NetworkModule.provideMapsApiService.
public final class BookingServiceFactory implements b.b.c_2<MapsApiService> {
   private NetworkModule module;
   private javax.a.a_2<h.m> provider;

   /**
    * This static form lets a caller that already holds an h.m skip the provider.
    */
   public static MapsApiService provide(NetworkModule module, h.m retrofit) {
      return b.b.f_2.a(module.provideMapsApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static MapsApiService provide(NetworkModule module, javax.a.a_2<h.m> provider) {
      return provide(module, provider.b());
   }

   /**
    * Each call reads provider.b() again and rebuilds through the module. Nothing is cached.
    */
   public MapsApiService provideInstance() {
      return provide(this.module, this.provider);
   }

   @Override
   public Object b() {
      return provideInstance();
   }
}
