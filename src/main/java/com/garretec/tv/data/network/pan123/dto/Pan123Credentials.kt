/*
 * Keeps the stored identity of one bound source: its id, binding, root folder, nickname, avatar
 * and VIP level.
 */
package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * Only sourceId must be given; rootFileId defaults to "0".
 */
data class Pan123Credentials(
    @SerializedName("sourceId") val sourceId: String,
    @SerializedName("bindingId") val bindingId: String = "",
    @SerializedName("rootFileId") val rootFileId: String = "0",
    @SerializedName("nickName") val nickName: String = "",
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("vipType") val vipType: Int = 0
)
