/*
 * Room entity storing per-user playback progress records with a local sequence number and retry
 * fields (attempts, nextRetryAt), both defaulting to zero.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity

/**
 * The composite key allows at most one row for each userId and contentKeyLocal pair.
 */
@Entity(primaryKeys = ["userId", "contentKeyLocal"])
data class ProgressOutboxEntity(
    val userId: Long,
    val contentKeyLocal: String,
    val mediaType: String,
    val tmdbId: Int,
    val season: Int?,
    val episode: Int?,
    val positionMs: Long,
    val durationMs: Long,
    val completed: Boolean,
    val hidden: Boolean,
    val eventAt: Long,
    val title: String?,
    val triggerReason: String,
    val localSeq: Long,
    val attempts: Int = 0,
    val nextRetryAt: Long = 0
)
