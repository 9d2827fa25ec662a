/*
 * Dagger factory that turns an OkHttpClient provider into a Retrofit. get calls provideInstance,
 * which goes through the static provide overloads. They pull a client from the provider and pass
 * it to NetworkModule.provideAppRetrofit. The static forms also let a caller build a Retrofit
 * without an instance, from either a ready client or a provider.
 */
package com.bribelia.app.di;

// Factory for the Retrofit instance built by NetworkModule.provideAppRetrofit.
public final class AppRetrofitFactory implements dagger.internal.Factory<retrofit2.Retrofit> {
   private final NetworkModule module;
   private final javax.inject.Provider<okhttp3.OkHttpClient> provider;

   /**
    * Only stores both arguments. provider.get() is not called until provideInstance runs.
    */
   public AppRetrofitFactory(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> provider) {
      this.module = module;
      this.provider = provider;
   }

   /**
    * Builds the same type as MapsRetrofitFactory. The two differ only in calling
    * provideAppRetrofit rather than provideMapsRetrofit.
    */
   public static retrofit2.Retrofit provide(NetworkModule module, okhttp3.OkHttpClient client) {
      // checkNotNull throws a NullPointerException with this message if the module returns null,
      // so a null Retrofit is never handed out.
      return dagger.internal.Preconditions.checkNotNull(module.provideAppRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static retrofit2.Retrofit provide(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> provider) {
      // provider.get() runs on every call, so whether the client is shared depends only on the
      // provider passed in.
      return provide(module, provider.get());
   }

   /**
    * Equivalent to the constructor. It only stores the module and provider and builds nothing.
    */
   public static AppRetrofitFactory create(NetworkModule module, javax.inject.Provider<okhttp3.OkHttpClient> provider) {
      return new AppRetrofitFactory(module, provider);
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
