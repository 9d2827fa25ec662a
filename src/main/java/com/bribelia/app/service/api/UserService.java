/*
 * Retrofit interface for sign-in and profile calls. The three sign-in calls each post one id_token
 * form field to a different auth path. The register and profile calls send multipart bodies made
 * of named RequestBody text parts plus one unnamed file part.
 */
package com.bribelia.app.service.api;

import com.bribelia.app.response.OrderResponse;
import com.bribelia.app.response.OrderResultResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The app's backend calls for signing in and for the user's profile. */
public interface UserService {
    @FormUrlEncoded
    @POST("auth/login")
    Call<OrderResponse> login(@Field("id_token") String idToken);

    @FormUrlEncoded
    @POST("auth/social-login")
    Call<OrderResponse> postLogin(@Field("id_token") String idToken);

    @FormUrlEncoded
    @POST("auth/token-login")
    Call<OrderResponse> loginWithToken(@Field("id_token") String idToken);

    @Multipart
    @POST("auth/register")
    Call<OrderResultResponse> register(@Part("name") RequestBody name, @Part("email") RequestBody email,
                                       @Part("phone") RequestBody phone, @Part("gender") RequestBody gender,
                                       @Part("id_token") RequestBody idToken, @Part("avatar") RequestBody avatar,
                                       @Part MultipartBody.Part photo);

    @Multipart
    @POST("profile/update")
    Call<OrderResponse> updateProfile(@Part("name") RequestBody name, @Part("email") RequestBody email,
                                      @Part("phone") RequestBody phone, @Part("gender") RequestBody gender,
                                      @Part("app_version") RequestBody appVersion, @Part("app_id") RequestBody appId,
                                      @Part MultipartBody.Part photo);

    @Multipart
    @POST("profile")
    Call<OrderResponse> updateUser(@Part("name") RequestBody name, @Part("email") RequestBody email,
                                   @Part("phone") RequestBody phone, @Part("gender") RequestBody gender,
                                   @Part("qbid") RequestBody qbid, @Part("firebase_token") RequestBody firebaseToken,
                                   @Part MultipartBody.Part photo);
}
