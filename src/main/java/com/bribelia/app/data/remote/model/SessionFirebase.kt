package com.bribelia.app.data.remote.model

import com.google.firebase.a.g_2
import com.google.firebase.a.j
import com.google.gson.annotations.SerializedName

/**
 * Only apPrice and orderId are var, and only they carry j on their getter and setter, with the
 * same key as their SerializedName. Every property defaults to null, so a no-argument constructor
 * exists.
 */
@g_2
data class SessionFirebase(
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
    @get:j(a = "ap_price")
    @set:j(a = "ap_price")
    var apPrice: Double? = null,
    @field:SerializedName("service")
    val service: Service? = null,
    @field:SerializedName("order_id")
    @get:j(a = "order_id")
    @set:j(a = "order_id")
    var orderId: Int? = null,
    @field:SerializedName("status")
    val status: String? = null
)
