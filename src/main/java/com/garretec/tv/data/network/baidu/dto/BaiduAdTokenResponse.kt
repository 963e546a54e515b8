package com.garretec.tv.data.network.baidu.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 百度 AdToken 响应
 */
@Serializable
data class BaiduAdTokenResponse(
    @SerializedName("errno")
    val errno: Int = 0,
    @SerializedName("adToken")
    val adToken: String = "",
    @SerializedName("adTime")
    val adTime: Int = 0,
    @SerializedName("ltime")
    val ltime: Int = 0,
    @SerializedName("request_id")
    @SerialName("request_id")
    val requestId: Long = 0
)
