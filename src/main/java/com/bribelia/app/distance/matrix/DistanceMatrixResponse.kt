/*
 * Gson model of a distance matrix reply: origin and destination address lists, a status, and rows
 * of elements.
 */
package com.bribelia.app.distance.matrix

import com.google.gson.annotations.SerializedName

data class DistanceMatrixResponse(
    @SerializedName("destination_addresses")
    val destinationAddresses: List<String>? = null,

    @SerializedName("rows")
    val rows: List<RowsItem>? = null,

    @SerializedName("origin_addresses")
    val originAddresses: List<String>? = null,

    @SerializedName("status")
    val status: String? = null
)
