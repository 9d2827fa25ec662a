package com.bribelia.app.di;

// Factory for the Retrofit instance built by NetworkModule.provideAppRetrofit.
public final class SessionServiceFactory implements b.b.c_2<h.m> {
   private final NetworkModule module;
   private final javax.a.a_2<f.x> provider;

   /**
    * Only stores both arguments. provider.b() is not called until provideInstance runs.
    */
   public SessionServiceFactory(NetworkModule module, javax.a.a_2<f.x> provider) {
      this.module = module;
      this.provider = provider;
   }

   /**
    * Builds the same type as PrimaryServiceFactory. The two differ only in calling
    * provideAppRetrofit rather than provideMapsRetrofit.
    */
   public static h.m provide(NetworkModule module, f.x client) {
      return b.b.f_2.a(module.provideAppRetrofit(client), "Cannot return null from a non-@Nullable @Provides method");
   }

   public static h.m provide(NetworkModule module, javax.a.a_2<f.x> provider) {
      return provide(module, provider.b());
   }

   public static SessionServiceFactory create(NetworkModule module, javax.a.a_2<f.x> provider) {
      return new SessionServiceFactory(module, provider);
   }

   /**
    * Nothing is cached here. Every call asks the provider again and rebuilds through the module.
    */
   public h.m provideInstance() {
      return provide(this.module, this.provider);
   }

   @Override
   public Object b() {
      return provideInstance();
   }
}
