/*
 * Holds one user's playback state for an item as decoded from JSON, with each property read from
 * its exact capitalised key and left null when that key is absent.
 */
package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a null default, so any subset of these keys decodes; whether extra keys are
 * rejected depends on the Json instance's configuration.
 */
@Serializable
data class EmbyUserData(
    @SerialName("PlaybackPositionTicks") val playbackPositionTicks: Long? = null,
    @SerialName("PlayedPercentage") val playedPercentage: Double? = null,
    @SerialName("Played") val played: Boolean? = null,
    @SerialName("LastPlayedDate") val lastPlayedDate: String? = null
)
