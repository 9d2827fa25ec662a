/*
 * Gson-mapped corner point with nullable latitude and longitude.
 */
package com.bribelia.app.directions.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class Northeast(
    @SerializedName("lng") val lng: Double? = null,
    @SerializedName("lat") val lat: Double? = null
) {
    /**
     * Returns null unless both coordinates are present.
     */
    fun toLatLng(): LatLng? = if (lat != null && lng != null) LatLng(lat, lng) else null
}
