package com.bribelia.app.di;

// Factory for the HTTP client built by NetworkModule.provideOkHttpClient.
public final class ApiClientFactory implements b.b.c_2<f.x> {
   /**
    * The module is the only dependency, so the client is built from no inputs.
    */
   private final NetworkModule module;

   public ApiClientFactory(NetworkModule module) {
      this.module = module;
   }

   /**
    * Gives the same result as providePlain, since both end in provideOkHttpClient.
    */
   public static f.x provide(NetworkModule module) {
      return providePlain(module);
   }

   public static ApiClientFactory create(NetworkModule module) {
      return new ApiClientFactory(module);
   }

   public static f.x providePlain(NetworkModule module) {
      return b.b.f_2.a(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
   }

   /**
    * Not cached. Each call builds through the module again.
    */
   public f.x provideInstance() {
      return provide(this.module);
   }

   @Override
   public Object b() {
      return provideInstance();
   }
}
