/*
 * Gson maps one binding record from JSON onto these fields by their serialized names, with the
 * account's capability details nested inside.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * Only bindingId is required in the constructor; rootFileId defaults to "0" and vipType to 0.
 */
data class Pan123BindingResponse(
    @SerializedName("bindingId") val bindingId: String,
    @SerializedName("sourceName") val sourceName: String? = null,
    @SerializedName("sourceId") val sourceId: String? = null,
    @SerializedName("rootFileId") val rootFileId: String? = "0",
    @SerializedName("capability") val capability: Pan123CapabilityData? = null,
    @SerializedName("nickName") val nickName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("vipType") val vipType: Int = 0
)
