/*
 * Holds one service record, with its fares, passenger amount, name, photo, id and status, each
 * nullable and defaulting to null, for both Gson and Firebase Realtime Database.
 */
package com.bribelia.app.data.remote.model

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName

/**
 * Gson reads the snake_case SerializedName keys, but Firebase matches getter names such as
 * fareIn1km; unknown keys are skipped without warning, and the all-default parameters give
 * Firebase its no-argument constructor.
 */
@IgnoreExtraProperties
data class Service(
    @field:SerializedName("fare_in_1km")
    val fareIn1km: Int? = null,
    @field:SerializedName("passenger_amount")
    val passengerAmount: Int? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("photo")
    val photo: String? = null,
    @field:SerializedName("fare_in_1minute")
    val fareIn1minute: Int? = null,
    @field:SerializedName("id")
    val id: Int? = null,
    @field:SerializedName("minimum_fare")
    val minimumFare: Int? = null,
    @field:SerializedName("status")
    val status: Int? = null
)
