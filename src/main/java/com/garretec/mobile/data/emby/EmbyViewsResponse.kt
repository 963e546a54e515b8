package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 媒体库视图列表的响应包装。
 */
@Serializable
data class EmbyViewsResponse(
    @SerialName("Items") val items: List<EmbyView>? = null
)
