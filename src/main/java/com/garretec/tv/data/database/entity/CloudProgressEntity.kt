package com.garretec.tv.data.database.entity

import androidx.room.Entity

/**
 * Progress pulled from the cloud for one user and content key; the applied fields record where it
 * was written into the local history.
 */
@Entity(tableName = "cloud_progress", primaryKeys = ["userId", "contentKey"])
data class CloudProgressEntity(
    val userId: Long,
    val contentKey: String,
    val mediaType: String,
    val tmdbId: Int,
    val season: Int?,
    val episode: Int?,
    val title: String?,
    val positionMs: Long,
    val durationMs: Long,
    val completed: Boolean,
    val hidden: Boolean,
    val eventAt: Long,
    val revision: Long,
    val deviceType: String?,
    val deviceName: String?,
    val appliedLocally: Boolean = false,
    val appliedMediaPath: String? = null,
    val appliedSourceId: String? = null,
    val appliedLastPlayed: Long? = null
)
