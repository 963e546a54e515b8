package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

/**
 * Names one remote file by fileId plus bizId; the bizId value may also arrive under biziId.
 */
data class GuangYaRemoteUrl(
    /**
     * 文件唯一 ID（和 GuangYaFileItem.fileId 对应）。
     */
    @SerializedName("fileId")
    val fileId: String,

    /**
     * 业务 ID，也接受字段名 biziId。
     */
    @SerializedName(value = "bizId", alternate = ["biziId"])
    val bizId: String,

    /**
     * 文件名，例如 "movie.mkv"。
     */
    @SerializedName("fileName")
    val fileName: String = ""
)
