/*
 * Gson envelope holding a nullable code, a msg that defaults to an empty string, and a nullable
 * GuangYaVodUrlData payload.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaVodUrlResponse(
    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("data")
    val data: GuangYaVodUrlData? = null
)
