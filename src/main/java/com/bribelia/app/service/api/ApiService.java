package com.bribelia.app.service.api;

import com.bribelia.app.model.servicetype.ServiceTypeResponse;
import com.bribelia.app.response.LocationListResponse;
import com.bribelia.app.response.OrderDataResponse;
import com.bribelia.app.response.OrderListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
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
}
