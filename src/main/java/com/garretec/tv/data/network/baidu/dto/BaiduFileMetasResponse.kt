package com.garretec.tv.data.network.baidu.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of xpan/multimedia?method=filemetas: one entry per requested fs_id. */
@Serializable
data class BaiduFileMetasResponse(
    @SerializedName("errno") val errno: Int = 0,
    @SerializedName("error_code") @SerialName("error_code") val errorCode: Int? = null,
    @SerializedName("list") val list: List<BaiduFileMeta> = emptyList(),
)
