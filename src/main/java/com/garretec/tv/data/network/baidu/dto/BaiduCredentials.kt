package com.garretec.tv.data.network.baidu.dto

import kotlinx.serialization.Serializable

/**
 * 百度凭据
 */
@Serializable
data class BaiduCredentials(
    val sourceId: String,
    val vipType: Int = 0,
    val rootPath: String = "/"
)
