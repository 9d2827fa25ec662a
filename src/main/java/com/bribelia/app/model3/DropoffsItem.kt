/*
 * Holds one trip drop-off point, read from JSON through Gson by snake_case keys.
 */
package com.bribelia.app.model3

import com.google.gson.annotations.SerializedName
import com.google.firebase.database.IgnoreExtraProperties

/**
 * No property has PropertyName, so Firebase matches keys by camelCase getter names, such as
 * createdAt.
 */
@IgnoreExtraProperties
 data class DropoffsItem(

	@field:SerializedName("location_name")
	val locationName: String? = null,

	@field:SerializedName("address")
	val address: String? = null,

	@field:SerializedName("price")
	val price: Int? = null,

	@field:SerializedName("latlng")
	val latlng: String? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null
)
