/*
 * Holds the contact fields that Gson maps from the JSON keys in each SerializedName; AboutUs reads
 * it from the key "0".
 */
package com.bribelia.app.aboutus

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, and phones is a single String rather than a list.
 */
data class CompanyContact(

	@field:SerializedName("office_address")
	val officeAddress: String? = null,

	@field:SerializedName("line")
	val line: String? = null,

	@field:SerializedName("facebook")
	val facebook: String? = null,

	@field:SerializedName("phones")
	val phones: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("linkedin")
	val linkedin: String? = null,

	@field:SerializedName("instagram")
	val instagram: String? = null,

	@field:SerializedName("email")
	val email: String? = null
)
