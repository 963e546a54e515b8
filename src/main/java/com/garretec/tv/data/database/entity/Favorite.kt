/*
 * Holds one Room row per favorite, and the unique index rejects a second row for the same tmdbId
 * and mediaType pair.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [Index(value = ["tmdbId", "mediaType"], unique = true)],
)
/**
 * syncStatus defaults to SYNCED.
 */
data class Favorite(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val tmdbId: Int,
    val mediaType: String,
    val title: String = "",
    val posterPath: String = "",
    val dateAdded: Long,
    val syncStatus: String = "SYNCED",
)
