/*
 * Room entity holding one media source's location, optional credentials, scan and scrape counters
 * and last error.
 */
package com.garretec.tv.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Unless passed in, id is a random UUID string and dateAdded is the construction time in epoch
 * milliseconds.
 */
@Entity
data class MediaSourceEntity(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val name: String,
    val type: SourceType,
    val baseUrl: String,
    val normalizedPath: String,
    val credentials: String?,
    val dateAdded: Long = System.currentTimeMillis(),
    val lastScanned: Long? = null,
    val itemCount: Int = 0,
    val scrapedCount: Int = 0,
    val scrapingStatus: Int = 0,
    val migrationVersion: Int = 0,
    val lastErrorCode: Int = 0,
    val lastErrorMsg: String? = null
)
