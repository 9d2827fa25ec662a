/*
 * Holds one cancel reason read by Gson, with every field defaulting to null.
 */
package com.bribelia.app.cancel

import com.google.gson.annotations.SerializedName

/**
 * updatedAt and description are typed Any, so Gson keeps whatever JSON value arrives, such as a
 * String or a Double.
 */
data class CancelReason(

	@field:SerializedName("updated_at")
	val updatedAt: Any? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("description")
	val description: Any? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("status")
	val status: Int? = null
)
