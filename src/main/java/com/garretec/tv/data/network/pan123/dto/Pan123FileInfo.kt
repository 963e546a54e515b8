package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * 文件详情响应
 */
data class Pan123FileInfo(
    @SerializedName("fileId")
    val fileId: String,
    
    @SerializedName("fileName")
    val fileName: String,
    
    @SerializedName("size")
    val size: Long = 0,
    
    @SerializedName("mimeType")
    val mimeType: String? = null
)
