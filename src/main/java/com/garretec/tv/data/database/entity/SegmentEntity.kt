/*
 * Room table of typed episode segments; id lacks autoGenerate, so rows left at the default 0 share
 * one key.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SegmentEntity(
    @PrimaryKey
    val id: Long = 0,
    val imdbId: String,
    val season: Int,
    val episode: Int,
    val segmentType: String,
    val startMs: Long,
    val endMs: Long,
    val confidence: Double,
    val submissionCount: Int,
    val updatedAt: Long
)
