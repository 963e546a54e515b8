/*
 * Holds the Gson-mapped reply that opens an OAuth session: the URL to authorize at, its state
 * value and an optional expiry.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123OAuthSessionResponse(
    @SerializedName("authorizeUrl") val authorizeUrl: String,
    @SerializedName("state") val state: String,
    @SerializedName("expiresAt") val expiresAt: String? = null
)
