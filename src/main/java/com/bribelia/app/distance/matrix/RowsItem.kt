/*
 * Gson model of one matrix row, holding its list of element cells.
 */
package com.bribelia.app.distance.matrix

import com.google.gson.annotations.SerializedName

data class RowsItem(
    @SerializedName("elements")
    val elements: List<ElementsItem>? = null
)
