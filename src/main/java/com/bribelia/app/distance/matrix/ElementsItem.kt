/*
 * Gson model of one matrix cell: its duration, its distance and a per-element status string.
 */
package com.bribelia.app.distance.matrix

import com.google.gson.annotations.SerializedName

data class ElementsItem(
    @SerializedName("duration")
    val duration: Duration? = null,

    @SerializedName("distance")
    val distance: Distance? = null,

    @SerializedName("status")
    val status: String? = null
)
