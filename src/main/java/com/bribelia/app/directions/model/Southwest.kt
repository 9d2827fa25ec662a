/*
 * Gson-mapped corner point matching Northeast field for field, used as a Bounds corner.
 */
package com.bribelia.app.directions.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class Southwest(
    @SerializedName("lng") val lng: Double? = null,
    @SerializedName("lat") val lat: Double? = null
) {
    /**
     * Null when either coordinate is absent.
     */
    fun toLatLng(): LatLng? = if (lat != null && lng != null) LatLng(lat, lng) else null
}
