/*
 * Dagger factory that builds the ApiService by asking NetworkModule to create it from the Retrofit
 * taken from the provider. A null result from the module becomes an exception with the message
 * below, because the provides method is not nullable.
 */
package com.bribelia.app.di;

import com.bribelia.app.service.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<ApiService> {
   private NetworkModule module;
   private Provider<Retrofit> retrofitProvider;

   public static ApiService proxyProvideApiService(NetworkModule module, Retrofit retrofit) {
      return Preconditions.checkNotNull(module.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static ApiService proxyProvideApiService(NetworkModule module, Provider<Retrofit> retrofitProvider) {
      return proxyProvideApiService(module, retrofitProvider.get());
   }

   @Override
   public ApiService get() {
      return proxyProvideApiService(this.module, this.retrofitProvider);
   }
}
