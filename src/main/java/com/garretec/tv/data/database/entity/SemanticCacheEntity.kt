/*
 * Room table mapping a normalized title to a TMDB id and media type; lastUsed takes the
 * construction time.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SemanticCacheEntity(
    @PrimaryKey val normalizedTitle: String,
    val tmdbId: Int,
    val mediaType: String,
    val year: Int? = null,
    val lastUsed: Long = System.currentTimeMillis()
)
