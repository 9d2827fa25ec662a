package com.bribelia.app.aboutus

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON key "0" into contact. Absent keys stay null.
 */
data class AboutUs(

	@field:SerializedName("0")
	val contact: CompanyContact? = null,

	@field:SerializedName("company_detail")
	val companyDetail: @JvmSuppressWildcards List<CompanyDetailItem>? = null
)
