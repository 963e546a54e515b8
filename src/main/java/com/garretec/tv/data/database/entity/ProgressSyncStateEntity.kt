/*
 * Room entity holding one sync-state row per user: a cursor starting at zero, optional pull and
 * sync times, a skew offset and server flags.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ProgressSyncStateEntity(
    @PrimaryKey val userId: Long,
    val cursor: Long = 0,
    val lastPullAt: Long? = null,
    val lastSyncAt: Long? = null,
    val skewMs: Long = 0,
    val importDecision: String? = null,
    val serverEnabled: Boolean = true,
    val serverReason: String? = null,
    val reportIntervalSec: Int = 120
)
