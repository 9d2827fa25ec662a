/*
 * Gson model pairing a display text with a numeric duration value.
 */
package com.bribelia.app.distance.matrix

import com.google.gson.annotations.SerializedName

data class Duration(
    @SerializedName("text")
    val text: String? = null,

    @SerializedName("value")
    val value: Int? = null
)
