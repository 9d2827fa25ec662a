/*
 * Holds the three text fields of one company_detail entry, which AboutUs reads as a list.
 */
package com.bribelia.app.aboutus

import com.google.gson.annotations.SerializedName

data class CompanyDetailItem(

	@field:SerializedName("terms_and_conditions")
	val termsAndConditions: String? = null,

	@field:SerializedName("about_us")
	val aboutUs: String? = null,

	@field:SerializedName("privacy_policy")
	val privacyPolicy: String? = null
)
