package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * 文件列表 data 段。
 */
data class GuangYaFileListData(
    @SerializedName("total")
    val total: Int = 0,

    @SerializedName("list")
    val list: List<GuangYaFileItem> = emptyList()
)
