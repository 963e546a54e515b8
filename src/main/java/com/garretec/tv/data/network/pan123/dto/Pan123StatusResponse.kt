/*
 * Reports whether a binding is bound, with an optional sourceId and capability.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * bindingId and bound have no defaults and must be supplied.
 */
data class Pan123StatusResponse(
    @SerializedName("bindingId") val bindingId: String,
    @SerializedName("bound") val bound: Boolean,
    @SerializedName("sourceId") val sourceId: String? = null,
    @SerializedName("capability") val capability: Pan123CapabilityData? = null
)
