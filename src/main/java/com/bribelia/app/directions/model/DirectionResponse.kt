/*
 * Gson-mapped top level of a directions reply: a nullable route list, untyped geocoded waypoints
 * and a status string.
 */
package com.bribelia.app.directions.model

import com.google.gson.annotations.SerializedName

data class DirectionResponse(
    @SerializedName("routes") val routes: List<RoutesItem?>? = null,
    @SerializedName("geocoded_waypoints") val geocodedWaypoints: List<Any?>? = null,
    @SerializedName("status") val status: String? = null
)
