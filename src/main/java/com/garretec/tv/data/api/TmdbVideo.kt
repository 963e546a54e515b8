/*
 * One video entry; only key is required, and Gson maps the JSON field published_at to publishedAt.
 */
package com.garretec.tv.data.api

import com.google.gson.annotations.SerializedName

data class TmdbVideo(
    val key: String,
    val name: String = "",
    val site: String = "",
    val type: String = "",
    val official: Boolean = false,
    val iso_639_1: String? = null,
    @SerializedName("published_at") val publishedAt: String? = null,
)
