package com.bribelia.app.model3

import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName
import com.bribelia.app.data.remote.model.Service

/**
 * Only apPrice and orderId are var, and only they carry PropertyName on their getter and setter, with the
 * same key as their SerializedName. Every property defaults to null, so a no-argument constructor
 * exists.
 */
@IgnoreExtraProperties
data class Session(
    @field:SerializedName("duration")
    val duration: Int? = null,
    @field:SerializedName("promo")
    val promo: Promo? = null,
    @field:SerializedName("note")
    val note: String? = null,
    @field:SerializedName("route")
    val route: Route? = null,
    @field:SerializedName("distance")
    val distance: Int? = null,
    @field:SerializedName("driver")
    val driver: Driver? = null,
    @field:SerializedName("passenger")
    val passenger: Passenger? = null,
    @field:SerializedName("price")
    val price: Double? = null,
    @field:SerializedName("ap_price")
    @get:PropertyName("ap_price")
    @set:PropertyName("ap_price")
    var apPrice: Double? = null,
    @field:SerializedName("service")
    val service: Service? = null,
    @field:SerializedName("order_id")
    @get:PropertyName("order_id")
    @set:PropertyName("order_id")
    var orderId: Int? = null,
    @field:SerializedName("status")
    val status: String? = null
)
