/*
 * Carries one news item parsed from JSON by Gson, with the created_at key mapped onto createdAt.
 */
package com.bribelia.app.news.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so consumers must handle any missing key.
 */
data class News(
    @SerializedName("id")
    val id: Int? =null,

    @SerializedName("title")
    val title: String? =  null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("seen")
    val seen: Boolean? = null,

    @SerializedName("created_at")
    val createdAt: String? = null


)
