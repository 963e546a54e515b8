package com.garretec.tv.data.database.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills playbackHistory from the row whose mediaPath equals media.localPath, or null.
 */
data class MediaItemWithUserData(
    @Embedded val media: MediaEntity,
    @Relation(
        parentColumn = "localPath",
        entityColumn = "mediaPath",
    )
    val playbackHistory: PlaybackHistory? = null,
    val favoriteDate: Long? = null,
)
