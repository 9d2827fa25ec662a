/*
 * Retrofit interface for the maps web API. Each method becomes a GET whose arguments are sent as
 * URL query values.
 */
package com.bribelia.app.service.api;

import com.bribelia.app.directions.model.DirectionResponse;
import com.bribelia.app.distance.matrix.DistanceMatrixResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The maps web API: directions and distances between coordinates given as "lat,lng". */
public interface MapsApiService {
    @GET("directions/json")
    Call<DirectionResponse> getDirections(@Query("origin") String origin, @Query("destination") String destination,
                                          @Query("waypoints") String waypoints);

    @GET("distancematrix/json")
    Call<DistanceMatrixResponse> getDistanceMatrix(@Query("origins") String origins, @Query("destinations") String destinations);
}
