/*
 * Holds one order record read from JSON by Gson, with nested pickup, dropoff list, driver,
 * passenger, service and promotion objects. Each `@field:SerializedName` puts the JSON key on the
 * backing field, so Gson matches keys to fields rather than to the property names.
 */
package com.bribelia.app.driver

import com.google.gson.annotations.SerializedName
import com.bribelia.app.model2.Promo
import com.bribelia.app.model.servicetype.ServiceType
import com.bribelia.app.model3.Pickup
import com.bribelia.app.model3.Driver
import com.bribelia.app.model3.DropoffsItem
import com.bribelia.app.model3.Passenger

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON stays null.
 * `promoCodeId` and `serviceType` are typed `Any?`, so Gson keeps whatever JSON shape arrives. For
 * example, a JSON number `5` becomes the `Double` `5.0`, and a JSON object becomes a map.
 */
data class OrderHistory(

	@field:SerializedName("cancel")
	val cancel: Int? = null,

	@field:SerializedName("promo_code_id")
	val promoCodeId: Any? = null,

	@field:SerializedName("driver_id")
	val driverId: Int? = null,

	@field:SerializedName("distance")
	val distance: Int? = null,

	@field:SerializedName("passenger_delete")
	val passengerDelete: Int? = null,

	@field:SerializedName("passenger_id")
	val passengerId: Int? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null,

	@field:SerializedName("pickup")
	val pickup: Pickup? = null,

	@field:SerializedName("driver_delete")
	val driverDelete: Int? = null,

	@field:SerializedName("duration")
	val duration: Int? = null,

	@field:SerializedName("service_type")
	val serviceType: Any? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("driver")
	val driver: Driver? = null,

	@field:SerializedName("passenger")
	val passenger: Passenger? = null,

	@field:SerializedName("price")
	val price: Int? = null,

	@field:SerializedName("ap_price")
	val apPrice: Int? = null,

	@field:SerializedName("service")
	val service: ServiceType? = null,

	@field:SerializedName("service_id")
	val serviceId: Int? = null,

	@field:SerializedName("dropoffs")
	val dropoffs: List<DropoffsItem>? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("promotion")
	val promotion: Promo? = null
)
