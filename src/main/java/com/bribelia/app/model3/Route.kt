/*
 * Groups one pickup with its ordered list of drop-off stops.
 */
package com.bribelia.app.model3

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null when absent from the data.
 */
@IgnoreExtraProperties
data class Route(
    @SerializedName("dropoffs") val dropoffs: List<DropoffsItem>? = null,
    @SerializedName("pickup") val pickup: Pickup? = null
)
