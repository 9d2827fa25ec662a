package com.bribelia.app.di;

import com.bribelia.app.config.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Adds the JSON accept header and the bearer token of the signed-in user to every request.
final class AuthInterceptor implements Interceptor {
   public static final AuthInterceptor INSTANCE = new AuthInterceptor();

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      // Builds on a copy of the request, leaving the original unchanged. The token is read on
      // every call, so a new login applies to the next request.
      Request.Builder builder = chain.request().newBuilder().header("Accept", "application/json");
      String token = UserManager.INSTANCE.getAuthToken();
      return chain.proceed(builder.header("Authorization", token == null ? "" : "Bearer " + token).build());
   }
}
