/*
 * Holds one passenger's profile as nullable fields that Gson and the Firebase Realtime Database
 * can each fill from their own data, using the same keys.
 */
package com.bribelia.app.model3

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin also generates the no-argument constructor that Firebase
 * needs to deserialize, and unknown keys are ignored rather than failing.
 */
@IgnoreExtraProperties
data class Passenger(
    @SerializedName("qbname") val qbname: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("qbid") val qbid: String? = null,
    @SerializedName("photo") val photo: String? = null,
    @SerializedName("otp") val otp: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("firebase_token") val firebaseToken: String? = null,
    @SerializedName("email") val email: String? = null
)
