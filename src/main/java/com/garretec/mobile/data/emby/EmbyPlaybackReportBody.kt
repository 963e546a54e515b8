package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/** playback 上报 body 的最小字段集 */
@Serializable
data class EmbyPlaybackReportBody(
    val ItemId: String,
    val PlaySessionId: String,
    val PositionTicks: Long,
    val IsPaused: Boolean = false,
    val CanSeek: Boolean = true,
    val PlayMethod: String = "DirectPlay",
    val Failed: Boolean? = null,
)
