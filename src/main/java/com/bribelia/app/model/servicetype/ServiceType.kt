/*
 * Maps one service type's JSON object onto nullable properties through Gson, using the snake_case
 * key in each SerializedName, and renders those properties as a single line of text.
 */
package com.bribelia.app.model.servicetype

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that field null instead
 * of failing. minimumFare and calculating are strings, while the other fares are Int. Because type
 * is Any, its runtime class depends on the JSON value Gson reads.
 */
data class ServiceType(
    @field:SerializedName("fare_in_1km") val fareIn1km: Int? = null,
    @field:SerializedName("passenger_amount") val passengerAmount: Int? = null,
    @field:SerializedName("name") val name: String? = null,
    @field:SerializedName("photo") val photo: String? = null,
    @field:SerializedName("fare_in_1minute") val fareIn1minute: Int? = null,
    @field:SerializedName("id") val id: Int? = null,
    @field:SerializedName("minimum_fare") val minimumFare: String? = null,
    @field:SerializedName("type") val type: Any? = null,
    @field:SerializedName("status") val status: Int? = null,
    @field:SerializedName("calculating") val calculating: String? = null)
{
    /**
     * Output starts with "Service(", not the class name ServiceType.
     */
    override fun toString(): String =
        "Service(fareIn1km=" + fareIn1km + ", passengerAmount=" + passengerAmount + ", name=" + name + ", photo=" +
            photo + ", fareIn1minute=" + fareIn1minute + ", id=" + id + ", minimumFare=" + minimumFare + ", type=" +
            type + ", status=" + status + ", calculating=" + calculating + ")"
}
