package com.garretec.mobile.ui.player.models

/**
 * A single episode entry in the panel list.
 */
data class EpisodeItem(
    val mediaId: String,
    val sourceId: String,
    val sourceType: String,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val title: String,
    val stillPath: String?,
    val isWatched: Boolean,
    val watchedPosition: Long = 0L
)
