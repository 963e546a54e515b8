/*
 * Reads and maintains playback history rows through Room. The two continue-watching queries share
 * the same SQL, including the ACTIVE_INDEXED_MEDIA fragment from the companion, so they return the
 * same rows: one as a Flow that re-emits on table changes, the other as a one-shot suspend call.
 * The other queries look rows up or delete them by mediaPath, by mediaPath plus sourceId, or by
 * source. One query joins the media table to find a series' latest episode.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update

import com.garretec.tv.data.database.entity.PlaybackHistory

import kotlinx.coroutines.flow.Flow

@Dao
@RewriteQueriesToDropUnusedColumns
interface HistoryDao {
    /**
     * Keeps started, unfinished items. A row with playDuration 3600000 and playPosition 3420000
     * (95%) is dropped, while a row with playDuration 0 passes the NOT clause whatever its
     * position. Rows come newest updatedAt first, at most limit of them.
     */
    @Query(
        """
        SELECT * FROM playback_history 
        WHERE playPosition > 0 
        AND NOT (playDuration > 0 AND playPosition >= playDuration * 0.95)
        AND $ACTIVE_INDEXED_MEDIA
        ORDER BY updatedAt DESC
        LIMIT :limit
    """
    )
    fun getContinueWatchingFlow(limit: Int = 20): Flow<List<PlaybackHistory>>

    @Query("SELECT * FROM playback_history")
    suspend fun getAll(): List<PlaybackHistory>

    @Query("SELECT * FROM playback_history")
    fun getAllFlow(): Flow<List<PlaybackHistory>>

    /**
     * Same SQL as getContinueWatchingFlow, so a change to one must be made to both to keep them in
     * step.
     */
    @Query(
        """
        SELECT * FROM playback_history 
        WHERE playPosition > 0 
        AND NOT (playDuration > 0 AND playPosition >= playDuration * 0.95)
        AND $ACTIVE_INDEXED_MEDIA
        ORDER BY updatedAt DESC
        LIMIT :limit
    """
    )
    suspend fun getContinueWatching(limit: Int = 20): List<PlaybackHistory>

    @Query("SELECT * FROM playback_history WHERE mediaPath = :mediaPath")
    suspend fun getByMediaPath(mediaPath: String): PlaybackHistory?

    @Query("SELECT * FROM playback_history WHERE mediaPath = :mediaPath AND sourceId = :sourceId")
    suspend fun getByMediaPathAndSource(mediaPath: String, sourceId: String): PlaybackHistory?

    @Query("SELECT * FROM playback_history WHERE mediaPath IN (:paths)")
    suspend fun getByMediaPaths(paths: List<String>): List<PlaybackHistory>

    /**
     * The subquery takes the highest updatedAt among history rows whose media row in the series is
     * visible. The outer query returns a series row with that timestamp, and LIMIT 1 picks one if
     * several share it.
     */
    @Query(
        """
        SELECT h.* FROM playback_history h
        INNER JOIN media m ON h.mediaPath = m.localPath AND h.sourceId = m.sourceId
        WHERE m.seriesName = :seriesName
        AND h.updatedAt = (
            SELECT MAX(h2.updatedAt) FROM playback_history h2
            INNER JOIN media m2 ON h2.mediaPath = m2.localPath AND h2.sourceId = m2.sourceId
            WHERE m2.seriesName = :seriesName AND m2.isHidden = 0
        )
        LIMIT 1
        """
    )
    suspend fun getLatestValidEpisodeBySeries(seriesName: String): PlaybackHistory?

    @Insert
    suspend fun insert(history: PlaybackHistory)

    @Update
    suspend fun update(history: PlaybackHistory)

    @Delete
    suspend fun delete(history: PlaybackHistory)

    @Query("DELETE FROM playback_history WHERE mediaPath = :mediaPath")
    suspend fun deleteByMediaPath(mediaPath: String)

    @Query("DELETE FROM playback_history WHERE mediaPath = :mediaPath AND sourceId = :sourceId")
    suspend fun deleteByMediaPathAndSource(mediaPath: String, sourceId: String)

    @Query("DELETE FROM playback_history WHERE mediaPath IN (:mediaPaths)")
    suspend fun deleteByMediaPaths(mediaPaths: List<String>): Int

    @Query("DELETE FROM playback_history WHERE sourceId = :sourceId")
    suspend fun deleteByMediaSourceId(sourceId: String): Int

    /**
     * Matches on mediaPath only, whatever the source. An empty validPaths list makes NOT IN true
     * for every row, so every row is deleted.
     */
    @Query("DELETE FROM playback_history WHERE mediaPath NOT IN (:validPaths)")
    suspend fun deleteOrphanRecords(validPaths: List<String>): Int

    @Query("DELETE FROM playback_history")
    suspend fun deleteAll()

    @Insert
    suspend fun insertAll(history: List<PlaybackHistory>)

    /**
     * The fragment is a const so it can be interpolated into the annotation strings above.
     */
    companion object {
        // History rows of indexed source types only count while their media row still exists and is visible
        const val ACTIVE_INDEXED_MEDIA = """
            (sourceType NOT IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')
             OR EXISTS (SELECT 1 FROM media m WHERE m.localPath = playback_history.mediaPath AND m.sourceId = playback_history.sourceId AND m.isHidden = 0))
        """
    }
}
