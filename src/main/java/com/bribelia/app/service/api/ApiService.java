/*
 * Retrofit turns each method into an HTTP request relative to the base URL of the Retrofit that
 * creates it. Each returns a Call that sends nothing until it is executed or enqueued. The list
 * calls page through a page query parameter, and the cancel call sends form fields.
 */
package com.bribelia.app.service.api;

import com.bribelia.app.model.servicetype.ServiceTypeResponse;
import com.bribelia.app.response.DriverListResponse;
import com.bribelia.app.response.LocationListResponse;
import com.bribelia.app.response.OrderDataResponse;
import com.bribelia.app.response.OrderListResponse;
import com.bribelia.app.response.SessionResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app's backend calls that read data for the signed-in user. */
public interface ApiService {
    @GET("service-types")
    Call<ServiceTypeResponse> getServiceTypes();

    @GET("orders/history")
    Call<OrderListResponse> getOrderHistory(@Query("page") Integer page);

    @GET("news")
    Call<LocationListResponse> getNews(@Query("page") Integer page);

    @GET("about-us")
    Call<OrderDataResponse> getAboutUs();

    @GET("cancel-reasons")
    Call<DriverListResponse> getCancelReasons();

    /** Sends an order, as Order.toJsonString writes it; the answer names its session. */
    @POST("orders")
    Call<SessionResponse> createOrder(@Body RequestBody order);

    @FormUrlEncoded
    @POST("orders/cancel")
    Call<SessionResponse> cancelOrder(@Field("session_id") String sessionId, @Field("reason_id") int reasonId);
}
