/*
 * Gson-mapped account record whose JSON keys match the property names.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * Only sourceId is required; when Kotlin code omits the others they default to empty strings and
 * vipStatus 1.
 */
data class GuangYaCredentials(
    @SerializedName("sourceId") val sourceId: String,
    @SerializedName("userId") val userId: String = "",
    @SerializedName("vipStatus") val vipStatus: Int = 1,
    @SerializedName("rootFileId") val rootFileId: String = "",
    @SerializedName("nickName") val nickName: String = ""
)
