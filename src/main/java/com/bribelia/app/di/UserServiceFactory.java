/*
 * Dagger factory for UserService. get goes through provideInstance to the static provide
 * overloads, which take a Retrofit from the stored provider and pass it to
 * NetworkModule.provideUserService.
 */
package com.bribelia.app.di;

import com.bribelia.app.service.api.UserService;

// Factory for the UserService built by NetworkModule.provideUserService.
public final class UserServiceFactory implements dagger.internal.Factory<UserService> {
   private NetworkModule module;
   private javax.inject.Provider<retrofit2.Retrofit> provider;

   /**
    * This static form lets a caller that already holds a Retrofit skip the provider.
    */
   public static UserService provide(NetworkModule module, retrofit2.Retrofit retrofit) {
      // If the module returns null, checkNotNull throws a NullPointerException with this message
      // instead of returning it.
      return dagger.internal.Preconditions.checkNotNull(module.provideUserService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static UserService provide(NetworkModule module, javax.inject.Provider<retrofit2.Retrofit> provider) {
      // The provider is asked for a Retrofit once per call, before the module sees it.
      return provide(module, provider.get());
   }

   /**
    * Each call reads provider.get() again and rebuilds through the module. Nothing is cached.
    */
   public UserService provideInstance() {
      return provide(this.module, this.provider);
   }

   @Override
   public UserService get() {
      return provideInstance();
   }
}
