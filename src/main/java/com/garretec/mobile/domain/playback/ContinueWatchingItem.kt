/*
 * Immutable record pairing a media item with its saved playback position, duration, progress and
 * last-played time, plus optional episode details for display.
 */
package com.garretec.mobile.domain.playback

import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * Episode fields default to null, so items that are not episodes can leave them out.
 */
data class ContinueWatchingItem(
    val mediaItem: UnifiedMediaItem,
    val positionTicks: Long,
    val durationTicks: Long?,
    val progressPercent: Int,
    val lastPlayedDate: Long,
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeName: String? = null,
    val episodeStillUrl: String? = null,
    val historyMediaPath: String = "",
    val historySourceId: String = "",
    val sourceType: String = "LOCAL"
)
