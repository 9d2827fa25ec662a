package com.bribelia.app.directions.model

import com.google.gson.annotations.SerializedName

/**
 * Legs, warnings and waypoint order are typed Any, so Gson fills them with generic maps, lists and
 * primitives.
 */
data class RoutesItem(
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("copyrights") val copyrights: String? = null,
    @SerializedName("legs") val legs: List<Any?>? = null,
    @SerializedName("warnings") val warnings: List<Any?>? = null,
    @SerializedName("bounds") val bounds: Bounds? = null,
    @SerializedName("overview_polyline") val overviewPolyline: OverviewPolyline? = null,
    @SerializedName("waypoint_order") val waypointOrder: List<Any?>? = null
)
