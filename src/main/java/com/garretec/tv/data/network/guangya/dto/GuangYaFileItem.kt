package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * 单个文件/文件夹
 */
data class GuangYaFileItem(
    @SerializedName("fileId")
    val fileId: String = "",

    @SerializedName("fileName")
    val fileName: String = "",

    @SerializedName("fileSize")
    val fileSize: Long = 0,

    /**
     * 也接受字段名 biziId。
     */
    @SerializedName(value = "bizId", alternate = ["biziId"])
    val bizId: String? = null,

    @SerializedName("parentId")
    val parentId: String? = null,

    @SerializedName("depth")
    val depth: Int = 0,

    /**
     * MIME 类型。
     */
    @SerializedName("mineType")
    val mineType: String? = null,

    @SerializedName("fileType")
    val fileType: Int = 0,

    @SerializedName("resType")
    val resType: Int = 0,

    /**
     * 扩展名。
     */
    @SerializedName("ext")
    val ext: String? = null,

    /**
     * 创建时间。
     */
    @SerializedName("ctime")
    val ctime: Long = 0,

    /**
     * 树路径（各级父目录 id）。
     */
    @SerializedName("fullParentIds")
    val fullParentIds: String? = null,

    /**
     * 缩略图 URL（可能为空）。
     */
    @SerializedName("thumbnail")
    val thumbnail: String? = null
)
