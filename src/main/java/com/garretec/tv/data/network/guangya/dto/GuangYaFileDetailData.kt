/*
 * Pairs a file's item record with its list of video resources, and either one is null when
 * omitted.
 */
package com.garretec.tv.data.network.guangya.dto

import com.google.gson.annotations.SerializedName

data class GuangYaFileDetailData(
    @SerializedName("fileInfo") val fileInfo: GuangYaFileItem? = null,
    @SerializedName("videoResource") val videoResource: List<GuangYaVideoResource>? = null
)
