/*
 * Dagger factory for the OkHttpClient. get and provideInstance go through provide, which only
 * forwards to providePlain, where NetworkModule.provideOkHttpClient builds the client. The
 * constructor and create only keep the module, so nothing is built until get is called.
 */
package com.bribelia.app.di;

// Factory for the HTTP client built by NetworkModule.provideOkHttpClient.
public final class OkHttpClientFactory implements dagger.internal.Factory<okhttp3.OkHttpClient> {
   /**
    * The module is the only dependency, so the client is built from no inputs.
    */
   private final NetworkModule module;

   public OkHttpClientFactory(NetworkModule module) {
      this.module = module;
   }

   /**
    * Gives the same result as providePlain, since both end in provideOkHttpClient.
    */
   public static okhttp3.OkHttpClient provide(NetworkModule module) {
      return providePlain(module);
   }

   public static OkHttpClientFactory create(NetworkModule module) {
      return new OkHttpClientFactory(module);
   }

   public static okhttp3.OkHttpClient providePlain(NetworkModule module) {
      // If the module returns null, checkNotNull throws a NullPointerException with this message.
      return dagger.internal.Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Not cached. Each call builds through the module again.
    */
   public okhttp3.OkHttpClient provideInstance() {
      return provide(this.module);
   }

   @Override
   public okhttp3.OkHttpClient get() {
      return provideInstance();
   }
}
