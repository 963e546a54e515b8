package com.garretec.mobile.domain.playback

import com.garretec.tv.data.database.entity.PlaybackHistory
import kotlinx.coroutines.flow.Flow

/**
 * Playback history access abstraction.
 */
interface PlaybackHistoryRepository {
    /**
     * A null result means no history is stored for this mediaPath.
     */
    suspend fun getProgress(mediaPath: String): PlaybackHistory?
    suspend fun getProgress(mediaPath: String, sourceId: String): PlaybackHistory?
    /** History rows for the given path and source pairs; pairs without history are left out. */
    suspend fun getProgress(keys: List<HistoryKey>): Map<HistoryKey, PlaybackHistory>
    suspend fun markAsWatched(mediaPath: String, sourceId: String)
    suspend fun removeFromContinueWatching(mediaPath: String, sourceId: String)
    suspend fun saveProgress(history: PlaybackHistory)
    /** With a sync event the row goes through the cloud progress sync, which stores it locally too. */
    suspend fun saveProgress(history: PlaybackHistory, sync: ProgressSyncEvent?)
    /**
     * Both continue-watching calls default to a limit of 20; change the two defaults together.
     */
    suspend fun getContinueWatching(limit: Int = 20): List<PlaybackHistory>
    fun getContinueWatchingFlow(limit: Int = 20): Flow<List<PlaybackHistory>>
    suspend fun deleteProgress(mediaPath: String)

    /** Removes orphaned history records and returns how many were removed. */
    suspend fun cleanOrphanRecords(): Int
}
