/*
 * Describes a ride's pickup point, with its place name, address, coordinates and creation time.
 */
package com.bribelia.app.model3

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName

/**
 * latlng holds the coordinates as one string, so callers must parse it themselves.
 */
@IgnoreExtraProperties
data class Pickup(
    @SerializedName("location_name") val locationName: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("latlng") val latlng: String? = null,
    @SerializedName("created_at") val createdAt: String? = null
)
