package com.bribelia.app.di;

import com.bribelia.app.config.Constants;
import com.bribelia.app.service.api.ApiService;
import com.bribelia.app.service.api.MapsApiService;
import com.bribelia.app.service.api.UserService;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Provides two Retrofit instances, one for the app API and one for maps. Both share one
 * OkHttpClient; the maps one leaves out its interceptor, so the bearer token goes to the app API
 * alone.
 */
public final class NetworkModule {
   public final ApiService provideApiService(Retrofit appRetrofit) {
      return appRetrofit.create(ApiService.class);
   }

   /**
    * This must receive the maps Retrofit. The parameter type alone cannot tell the two Retrofit
    * instances apart.
    */
   public final MapsApiService provideMapsApiService(Retrofit mapsRetrofit) {
      return mapsRetrofit.create(MapsApiService.class);
   }

   public final UserService provideUserService(Retrofit appRetrofit) {
      return appRetrofit.create(UserService.class);
   }

   public final Interceptor provideInterceptor() {
      return AuthInterceptor.INSTANCE;
   }

   public final OkHttpClient provideOkHttpClient() {
      OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
      // This is the only interceptor, so every request from this client gets the Accept and
      // Authorization headers.
      httpClient.addInterceptor(this.provideInterceptor());
      return httpClient.build();
   }

   public final Retrofit provideMapsRetrofit(OkHttpClient okHttpClient) {
      // Uses the same converter and call-adapter factories as the app Retrofit. The base URL
      // differs, and the client has no auth interceptor.
      OkHttpClient.Builder mapsClient = okHttpClient.newBuilder();
      mapsClient.interceptors().remove(AuthInterceptor.INSTANCE);
      return (new Retrofit.Builder()).baseUrl(Constants.INSTANCE.getMAPS_BASE_URL()).client(mapsClient.build()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).build();
   }

   public final Retrofit provideAppRetrofit(OkHttpClient okHttpClient) {
      return (new Retrofit.Builder()).baseUrl(Constants.INSTANCE.getBASE_API_URL()).client(okHttpClient).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).build();
   }
}
