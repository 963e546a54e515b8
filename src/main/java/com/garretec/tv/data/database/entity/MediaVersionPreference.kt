/*
 * Room row holding one versionKey per tmdbId and mediaType pair, since the two together form the
 * primary key.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity

@Entity(primaryKeys = ["tmdbId", "mediaType"])
data class MediaVersionPreference(
    val tmdbId: Int,
    val mediaType: String,
    val versionKey: String,
    val updatedAt: Long
)
