/*
 * Carries the Gson-serialized body of a play-URL request; every field is optional, and
 * forceRefresh is false unless set.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

data class Pan123PlayUrlRequest(
    @SerializedName("forceRefresh") val forceRefresh: Boolean = false,
    @SerializedName("sourceId") val sourceId: String? = null,
    @SerializedName("bindingId") val bindingId: String? = null
)
