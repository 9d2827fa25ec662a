/*
 * Dagger factory that turns an OkHttpClient provider into the maps Retrofit. get calls
 * provideInstance, which uses the static overloads to take a client from the provider and pass it
 * to NetworkModule.provideMapsRetrofit. A caller can also use the static forms directly, with
 * either a client already in hand or a provider.
 */
package com.bribelia.app.di;

// Factory for the Retrofit instance built by NetworkModule.provideMapsRetrofit.
public final class MapsRetrofitFactory implements dagger.internal.Factory<retrofit2.Retrofit> {
   private final NetworkModule module;
   private final javax.inject.Provider<okhttp3.OkHttpClient> provider;

   /**
    * Only stores both arguments. provider.get() is not called until provideInstance runs.
    */
   public MapsRetrofitFactory(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> provider) {
      this.module = module;
      this.provider = provider;
   }

   /**
    * Builds the same type as AppRetrofitFactory. The two differ only in calling
    * provideMapsRetrofit rather than provideAppRetrofit.
    */
   public static retrofit2.Retrofit provide(NetworkModule module, okhttp3.OkHttpClient client) {
      // A null result from the module makes checkNotNull throw a NullPointerException carrying
      // this message, so no null Retrofit escapes.
      return dagger.internal.Preconditions.checkNotNull(module.provideMapsRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static retrofit2.Retrofit provide(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> provider) {
      // provider.get() runs on every call, so whether the client is shared depends only on the
      // provider passed in.
      return provide(module, provider.get());
   }

   /**
    * Equivalent to the constructor. It only stores the module and provider and builds nothing.
    */
   public static MapsRetrofitFactory create(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> provider) {
      return new MapsRetrofitFactory(module, provider);
   }

   /**
    * Nothing is cached here. Every call asks the provider again and rebuilds through the module.
    */
   public retrofit2.Retrofit provideInstance() {
      return provide(this.module, this.provider);
   }

   @Override
   public retrofit2.Retrofit get() {
      return provideInstance();
   }
}
