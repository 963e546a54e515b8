package com.garretec.tv.data.network.pan123.dto

import com.google.gson.annotations.SerializedName

/**
 * 文件/文件夹项
 */
data class Pan123FileItem(
    @SerializedName("fileId")
    val fileId: String,
    
    @SerializedName("fileName")
    val fileName: String,
    
    @SerializedName("parentId")
    val parentId: String? = null,
    
    @SerializedName("type")
    val type: Int = 0, // 0: 文件, 1: 文件夹
    
    @SerializedName("size")
    val size: Long = 0,
    
    @SerializedName("etag")
    val etag: String? = null,
    
    @SerializedName("s3KeyFlag")
    val s3KeyFlag: Int = 0,
    
    @SerializedName("category")
    val category: Int = 0,
    
    @SerializedName("createTime")
    val createTime: String? = null,
    
    @SerializedName("updateTime")
    val updateTime: String? = null,
    
    @SerializedName("thumbnail")
    val thumbnail: String? = null // 缩略图URL
) {
    /**
     * 判断是否为文件夹
     */
    fun isDirectory(): Boolean = type == 1
}
