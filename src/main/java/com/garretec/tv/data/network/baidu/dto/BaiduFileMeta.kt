/*
 * Pairs an fs_id, defaulting to 0, with an optional dlink that stays null when absent.
 */
package com.garretec.tv.data.network.baidu.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BaiduFileMeta(
    @SerializedName("fs_id") @SerialName("fs_id") val fsId: Long = 0,
    val dlink: String? = null
)
