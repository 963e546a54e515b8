/*
 * Describes one curated list, with its owner, slug, counts, link and the items it contains.
 */
package com.garretec.mobile.data.mdblist

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin provides a no-argument constructor for Gson, and an
 * absent items key leaves an empty list.
 */
data class MdbListCuratedListDto(
    @SerializedName("user") val user: String? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("itemCount") val itemCount: Int? = null,
    @SerializedName("likes") val likes: Int? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("items") val items: List<MdbListCuratedItemDto> = emptyList()
)
