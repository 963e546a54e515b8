/*
 * Envelope holding code, msg and file detail data; code and data stay null unless they are
 * supplied.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaFileDetailResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("msg") val msg: String = "",
    @SerializedName("data") val data: GuangYaFileDetailData? = null
)
