/*
 * Stores fetched Detail metadata as a JSON payload under a unique cacheKey, recording fetch
 * duration and source, with updatedAt indexed.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Local cache entry for Detail metadata sections.
 */
@Entity(
    indices = [
        Index(value = ["updatedAt"]),
        Index(value = ["cacheKey"], unique = true),
    ],
)
/**
 * Inserting a second row with an existing cacheKey conflicts on the unique index, and the default
 * id of 0 lets Room generate the key.
 */
data class DetailMetaCacheEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val cacheKey: String,
    val mediaType: String,
    val tmdbId: Int,
    val language: String,
    val payloadJson: String,
    val updatedAt: Long,
    val fetchDurationMs: Long,
    val source: String
)
