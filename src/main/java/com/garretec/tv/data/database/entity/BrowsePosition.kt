package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The last season and episode browsed on a series' detail page, one row per seriesKey.
 */
@Entity(tableName = "browse_position")
data class BrowsePosition(
    @PrimaryKey val seriesKey: String,
    val seasonNumber: Int,
    val episodeNumber: Int?,
    val lastBrowseTime: Long
)
