package com.garretec.tv.data.database.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills playbackHistory from the row whose mediaId equals media.id, or null.
 */
data class MediaItemWithUserData(
    @Embedded val media: MediaEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "mediaId",
    )
    val playbackHistory: PlaybackHistory? = null,
    val favoriteDate: Long? = null,
)
