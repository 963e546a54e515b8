/*
 * Maps the Gson reply that gives a playable URL with optional expiry (as a string or a count),
 * headers to send with it, file details and a cache key.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123PlaybackUrlResponse(
    @SerializedName("url") val url: String,
    @SerializedName("expiresAt") val expiresAt: String? = null,
    @SerializedName("expiresIn") val expiresIn: Long? = null,
    @SerializedName("headers") val headers: Map<String, String> = emptyMap(),
    @SerializedName("fileInfo") val fileInfo: Pan123FileInfo? = null,
    @SerializedName("cacheKey") val cacheKey: String? = null
)
