package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * 文件列表响应
 */
data class Pan123FileListResponse(
    @SerializedName("fileList")
    val fileList: List<Pan123FileItem> = emptyList(),
    
    @SerializedName("lastFileId")
    val lastFileId: String? = null,
    
    @SerializedName("hasMore")
    val hasMore: Boolean = false,

    @SerializedName("capability")
    val capability: Pan123CapabilityData? = null,

    @SerializedName("fromCache")
    val fromCache: Boolean = false,

    @SerializedName("cacheExpiresAt")
    val cacheExpiresAt: String? = null
)
