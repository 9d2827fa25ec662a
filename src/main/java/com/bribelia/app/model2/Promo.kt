/*
 * Holds one promo record read by Gson and builds a readable sentence from its sponsor, value and
 * promo type, using localized strings from the application instance.
 */
package com.bribelia.app.model2

import com.google.gson.annotations.SerializedName
import com.bribelia.app.BaseApplication
import com.pickup.app.passenger.R

/**
 * message is recomputed on each read and needs BaseApplication.getInstance() to return an
 * instance; a null sponsor or value is concatenated as the text "null". Example: sponsor "X",
 * promoType 2 and value 10 give "X <sponsors_you> %10 <on_your_ride>".
 */
data class Promo(
    @field:SerializedName("sponsor") val sponsor: String? = null,
    @field:SerializedName("code") val code: String? = null,
    @field:SerializedName("from_date") val fromDate: String? = null,
    @field:SerializedName("to_date") val toDate: String? = null,
    @field:SerializedName("updated_at") val updatedAt: String? = null,
    @field:SerializedName("promo_type") val promoType: Int? = null,
    @field:SerializedName("created_at") val createdAt: Any? = null,
    @field:SerializedName("id") val id: Int? = null,
    @field:SerializedName("value") val value: Int? = null,
    @field:SerializedName("is_used") val isUsed: Int? = null,
    @field:SerializedName("status") val status: Int? = null)
{
    // promo type 1 is a fixed amount in riel, anything else a percentage
    val message : String
    get() = sponsor + " " + BaseApplication.getInstance().getString(R.string.sponsors_you) + (if(promoType != null && promoType==1)
        " ${value} \u17DB"
    else
        " %" + value) + " " + BaseApplication.getInstance().getString(R.string.on_your_ride)

}
