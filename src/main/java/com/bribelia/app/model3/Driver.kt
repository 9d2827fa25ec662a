/*
 * Holds one driver record that can be filled from JSON through Gson or from a Firebase Realtime
 * Database snapshot. Gson matches each field by its serialized name, while Firebase matches
 * through getters and setters, so the two paths can use different keys for the same property.
 */
package com.bribelia.app.model3

import com.google.gson.annotations.SerializedName
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import java.io.Serializable

/**
 * Every parameter defaults to null, so Kotlin also emits a no-argument constructor, which Firebase
 * needs to create the object before filling it. Only the var properties carry PropertyName on
 * their getter and setter, so only they map to snake_case keys on the Firebase side. The val
 * properties have no setter.
 */
@IgnoreExtraProperties
 data class Driver(

	@field:SerializedName("licence")
	val licence: String? = null,

	@field:SerializedName("driver_id")
	@get:PropertyName("driver_id")
	@set:PropertyName("driver_id")
	var driverId: String? = null,

	@field:SerializedName("driver_commission")
	@get:PropertyName("driver_commission")
	@set:PropertyName("driver_commission")
	var driverCommission: Int? = null,

	@field:SerializedName("gender")
	val gender: String? = null,

	@field:SerializedName("document")
	val document: String? = null,

	@field:SerializedName("id_card")
	@get:PropertyName("id_card")
	@set:PropertyName("id_card")
	var idCard: String? = null,

	@field:SerializedName("photo")
	val photo: String? = null,

	@field:SerializedName("firebase_token")
	@get:PropertyName("firebase_token")
	@set:PropertyName("firebase_token")
	var firebaseToken: String? = null,

	@field:SerializedName("qbname")
	val qbname: String? = null,

	@field:SerializedName("expire_date")
	@get:PropertyName("expire_date")
	@set:PropertyName("expire_date")
	var expireDate: String? = null,

	@field:SerializedName("phone")
	val phone: String? = null,

	@field:SerializedName("provider")
	val provider: String? = null,

	@field:SerializedName("plate_no")
	@get:PropertyName("plate_no")
	@set:PropertyName("plate_no")
	var plateNo: String? = null,

	@field:SerializedName("taxi_color")
	@get:PropertyName("taxi_color")
	@set:PropertyName("taxi_color")
	var taxiColor: String? = null,

	@field:SerializedName("service_id")
	@get:PropertyName("service_id")
	@set:PropertyName("service_id")
	var serviceId: Int? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("qbid")
	val qbid: Int? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("start_date")
	val startDate: String? = null,

	@field:SerializedName("status")
	val status: Int? = null
):Serializable
