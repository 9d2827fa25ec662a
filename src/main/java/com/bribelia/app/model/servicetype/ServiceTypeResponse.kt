/*
 * Holds the service-type list under the JSON key data. Both the list and its entries may be null.
 */
package com.bribelia.app.model.servicetype

import com.google.gson.annotations.SerializedName

data class ServiceTypeResponse(
    @field:SerializedName("data") val data: List<ServiceType?>? = null
)
