/*
 * Backs per-user progress sync with three tables: one state row, an outbox of local changes
 * waiting to be sent, and cloud progress, plus lookups of media rows. Outbox rows are keyed by
 * userId and mediaKey and carry a localSeq and retry timing. ackOutbox deletes only rows at or
 * below the acknowledged localSeq. If seq 5 was sent and a newer change then replaced it with seq
 * 6, acking 5 removes nothing. pendingCloud returns cloud rows whose key has no outbox entry.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garretec.tv.data.database.entity.CloudProgressEntity
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ProgressOutboxEntity
import com.garretec.tv.data.database.entity.ProgressSyncStateEntity

@Dao
interface ProgressSyncDao {
    @Query("SELECT * FROM progress_sync_state WHERE userId = :userId LIMIT 1")
    suspend fun getState(userId: Long): ProgressSyncStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertState(row: ProgressSyncStateEntity)

    /**
     * COALESCE turns the NULL of an empty outbox into 0.
     */
    @Query("SELECT COALESCE(MAX(localSeq), 0) FROM progress_outbox WHERE userId = :userId")
    suspend fun maxLocalSeq(userId: Long): Long

    /**
     * Due rows have nextRetryAt at or before now. They come lowest localSeq first, so the oldest
     * changes are sent first, up to limit rows.
     */
    @Query(
        "SELECT * FROM progress_outbox WHERE userId = :userId AND nextRetryAt <= :now " +
            "ORDER BY localSeq ASC LIMIT :limit"
    )
    suspend fun dueOutbox(userId: Long, now: Long, limit: Int): List<ProgressOutboxEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertOutbox(row: ProgressOutboxEntity)

    @Query("SELECT * FROM progress_outbox WHERE userId = :userId AND mediaKey = :key LIMIT 1")
    suspend fun getOutbox(userId: Long, key: String): ProgressOutboxEntity?

    @Query("DELETE FROM progress_outbox WHERE userId = :userId AND mediaKey = :key AND localSeq <= :localSeq")
    suspend fun ackOutbox(userId: Long, key: String, localSeq: Long): Int

    /**
     * Stores the given attempts and nextRetryAt as they are; no backoff is computed in SQL.
     */
    @Query(
        "UPDATE progress_outbox SET attempts = :attempts, nextRetryAt = :nextRetryAt " +
            "WHERE userId = :userId AND mediaKey = :key"
    )
    suspend fun updateRetry(userId: Long, key: String, attempts: Int, nextRetryAt: Long)

    @Query("SELECT COUNT(*) FROM progress_outbox WHERE userId = :userId AND mediaKey = :key")
    suspend fun countOutbox(userId: Long, key: String): Int

    /**
     * MIN over no rows is NULL, so null means the user has no queued changes.
     */
    @Query("SELECT MIN(nextRetryAt) FROM progress_outbox WHERE userId = :userId")
    suspend fun nextRetryAt(userId: Long): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertCloud(row: CloudProgressEntity)

    @Query("SELECT * FROM progress_cloud WHERE userId = :userId AND mediaKey = :key LIMIT 1")
    suspend fun getCloud(userId: Long, key: String): CloudProgressEntity?

    @Query("SELECT * FROM progress_cloud WHERE userId = :userId AND mediaKey NOT IN (SELECT mediaKey FROM progress_outbox WHERE userId = :userId)")
    suspend fun pendingCloud(userId: Long): List<CloudProgressEntity>

    /**
     * Compares mediaKey with the given path, so it finds only cloud rows whose key equals that
     * path.
     */
    @Query("SELECT * FROM progress_cloud WHERE userId = :userId AND mediaKey = :mediaPath LIMIT 1")
    suspend fun cloudAppliedTo(userId: Long, mediaPath: String): CloudProgressEntity?

    @Query("SELECT * FROM media WHERE localPath = :path LIMIT 1")
    suspend fun mediaByPath(path: String): MediaEntity?

    @Query("SELECT * FROM media WHERE tmdbId = :tmdbId AND isHidden = 0")
    suspend fun mediaByTmdbId(tmdbId: Int): List<MediaEntity>

    /**
     * Unlike mediaByPath, this also requires sourceId to match.
     */
    @Query("SELECT * FROM media WHERE localPath = :path AND sourceId = :sourceId LIMIT 1")
    suspend fun mediaByPathAndSource(path: String, sourceId: String): MediaEntity?
}
