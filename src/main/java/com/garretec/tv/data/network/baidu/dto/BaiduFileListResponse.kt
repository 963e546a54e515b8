/*
 * Models a Baidu file-list reply; any absent key decodes to its default.
 */
package com.garretec.tv.data.network.baidu.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BaiduFileListResponse(
    @SerializedName("errno") val errno: Int = 0,
    @SerializedName("list") val list: List<BaiduFile> = emptyList(),
    @SerializedName("request_id") @SerialName("request_id") val requestId: Long = 0
)
