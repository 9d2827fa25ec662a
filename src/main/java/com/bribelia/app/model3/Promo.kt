/*
 * Holds a promo code's terms and builds a localized sponsor message from them.
 */
package com.bribelia.app.model3

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName
import com.bribelia.app.BaseApplication
import com.pickup.app.passenger.R

/**
 * message reads strings through the BaseApplication singleton, so it works only once that instance
 * exists. For example, promoType 1 with value 5000 inserts " 5000 ៛" between the two strings. Type
 * 2 with value 10 inserts " %10", with the sign before the number.
 */
@IgnoreExtraProperties
data class Promo(
    @SerializedName("sponsor") val sponsor: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("from_date") val fromDate: String? = null,
    @SerializedName("to_date") val toDate: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("promo_type") val promoType: Int? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("value") val value: Int? = null,
    @SerializedName("is_used") val isUsed: Int? = null,
    @SerializedName("status") val status: Int? = null
){
    // promo type 1 is a fixed riel amount, anything else a percentage
    val message: String
        get() = sponsor + BaseApplication.getInstance().getString(R.string.sponsors_you) + (if (promoType ==1) " "+value+" ៛" else " %" + value) + BaseApplication.getInstance().getString(R.string.on_your_ride)
}
