/*
 * Passes a media item's path, its source id and the status enum's name to the media DAO's
 * updateScrapeStatusWithTimestamp.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.ScrapeStatus

internal suspend fun LocalMediaRepositoryImpl.scrapeStatusUpdate(localPath: String, sourceId: String, status: ScrapeStatus) = database.mediaDao().updateScrapeStatusWithTimestamp(localPath, sourceId, status.name)
