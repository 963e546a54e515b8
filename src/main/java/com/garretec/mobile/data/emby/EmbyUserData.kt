package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent JSON keys decode without error.
 */
@Serializable
data class EmbyUserData(
    val PlaybackPositionTicks: Long? = null,
    val PlayedPercentage: Double? = null,
    val Played: Boolean? = null,
    val LastPlayedDate: String? = null
)
