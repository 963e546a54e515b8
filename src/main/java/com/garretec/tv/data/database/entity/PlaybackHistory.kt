/*
 * Defines the Room table row that records how far one media item has been played, its last play
 * time, and optional display metadata such as titles, artwork and episode numbering.
 */
package com.garretec.tv.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Keying on mediaPath alone keeps at most one row per path, and the column defaults on sourceId
 * and sourceType match the Kotlin defaults at the SQL level.
 */
@Entity(primaryKeys = ["mediaPath"])
data class PlaybackHistory(
    val mediaPath: String,
    @ColumnInfo(defaultValue = "") val sourceId: String = "",
    val positionTicks: Long,
    val durationTicks: Long?,
    val lastPlayedDate: Long,
    @ColumnInfo(defaultValue = "LOCAL") val sourceType: String = "LOCAL",
    val mediaTitle: String? = null,
    val thumbnailUrl: String? = null,
    val backdropUrl: String? = null,
    val episodeStillUrl: String? = null,
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val tmdbId: Int? = null,
    val mediaType: String? = null,
    val episodeName: String? = null
)
