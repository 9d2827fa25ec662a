package com.bribelia.app.di;

import com.bribelia.app.service.api.UserService;

// Factory for the UserService built by NetworkModule.provideUserService.
public final class ContactServiceFactory implements b.b.c_2<UserService> {
   private NetworkModule module;
   private javax.a.a_2<h.m> provider;

   /**
    * This static form lets a caller that already holds an h.m skip the provider.
    */
   public static UserService provide(NetworkModule module, h.m retrofit) {
      return b.b.f_2.a(module.provideUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static UserService provide(NetworkModule module, javax.a.a_2<h.m> provider) {
      return provide(module, provider.b());
   }

   /**
    * Each call reads provider.b() again and rebuilds through the module. Nothing is cached.
    */
   public UserService provideInstance() {
      return provide(this.module, this.provider);
   }

   @Override
   public Object b() {
      return provideInstance();
   }
}
