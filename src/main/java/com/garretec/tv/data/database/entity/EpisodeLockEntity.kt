package com.garretec.tv.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Persists episode structure locks for local media folders.
 */
@Entity(tableName = "episode_lock_metadata")
data class EpisodeLockEntity(
    @PrimaryKey
    @ColumnInfo
    val parentPath: String,
    @ColumnInfo
    val tmdbId: Int,
    @ColumnInfo
    val mediaType: String,
    @ColumnInfo
    val seriesName: String? = null,
    @ColumnInfo
    val createdAt: Long = System.currentTimeMillis(),
    @ColumnInfo
    val updatedAt: Long = System.currentTimeMillis(),
)
