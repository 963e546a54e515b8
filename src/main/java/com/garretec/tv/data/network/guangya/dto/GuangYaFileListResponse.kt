package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * 文件列表响应体。
 */
data class GuangYaFileListResponse(
    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("msg")
    val msg: String = "",

    @SerializedName("data")
    val data: GuangYaFileListData? = null
)
