/*
 * Wraps a download URL result in code, msg and data; code and data are nullable, so callers must
 * check both before use.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaDownloadUrlResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("data") val data: GuangYaDownloadUrlData? = null
)
