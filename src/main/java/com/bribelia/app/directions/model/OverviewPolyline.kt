/*
 * Gson-mapped holder for the route polyline's points string, stored as received without decoding.
 */
package com.bribelia.app.directions.model

import com.google.gson.annotations.SerializedName

data class OverviewPolyline(
    @SerializedName("points") val points: String? = null
)
