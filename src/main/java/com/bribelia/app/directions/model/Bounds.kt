/*
 * Gson-mapped bounding box whose two nullable corners convert into a map LatLngBounds.
 */
package com.bribelia.app.directions.model

import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.annotations.SerializedName

data class Bounds(
    @SerializedName("southwest") val southwest: Southwest? = null,
    @SerializedName("northeast") val northeast: Northeast? = null
) {
    fun toLatLngBounds(): LatLngBounds? {
        val sw = southwest?.toLatLng()
        val ne = northeast?.toLatLng()
        // Null unless both corners convert, so a missing corner or coordinate never yields a
        // partial box.
        return if (sw != null && ne != null) LatLngBounds.Builder().include(sw).include(ne).build() else null
    }
}
