/*
 * Gson model summarising one list; every field is nullable with a null default, so partial JSON
 * still parses.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

/**
 * Alternate keys let camelCase, snake_case or other spellings, such as items for itemCount, fill
 * the same property.
 */
data class MdbListSummaryDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("mediaType", alternate = ["mediatype", "media_type"]) val mediaType: String? = null,
    @SerializedName("itemCount", alternate = ["items", "item_count"]) val itemCount: Int? = null,
    @SerializedName("likes") val likes: Int? = null,
    @SerializedName("userName", alternate = ["user_name"]) val userName: String? = null,
    @SerializedName("posterUrls", alternate = ["poster_urls", "posters"]) val posterUrls: List<String>? = null
)
