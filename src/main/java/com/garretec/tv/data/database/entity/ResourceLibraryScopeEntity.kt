/*
 * Room entity pairing a source ID with a locator type and value plus display labels; createdAt
 * defaults to wall-clock milliseconds at construction.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ResourceLibraryScopeEntity(
    @PrimaryKey val id: String,
    val sourceId: String,
    val locatorType: String,
    val locatorValue: String,
    val displayPath: String,
    val displayName: String,
    val createdAt: Long = System.currentTimeMillis()
)
