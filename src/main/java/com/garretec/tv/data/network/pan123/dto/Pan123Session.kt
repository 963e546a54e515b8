/*
 * Holds one login session as read from JSON by Gson, each key matching its property name.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * Only sessionId lacks a default; isActive defaults to true and isCurrent to false.
 */
data class Pan123Session(
    @SerializedName("sessionId") val sessionId: String,
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("deviceType") val deviceType: String? = null,
    @SerializedName("lastUsedAt") val lastUsedAt: String? = null,
    @SerializedName("isActive") val isActive: Boolean = true,
    @SerializedName("isCurrent") val isCurrent: Boolean = false
)
