/*
 * Stores and queries configured media sources in media_sources, with lists ordered newest addedAt
 * first. Duplicate checks match SMB sources on host, port and share, or any type on type and
 * baseUrl. Status, scraping progress and migration flags are changed by targeted UPDATEs on a few
 * columns rather than by rewriting the whole entity.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update

import com.garretec.tv.data.database.entity.MediaSourceEntity

import kotlinx.coroutines.flow.Flow

@Dao
@RewriteQueriesToDropUnusedColumns
interface MediaSourceDao {

    @Insert
    suspend fun insertSource(source: MediaSourceEntity): Long

    @Query("SELECT * FROM media_sources ORDER BY addedAt DESC")
    fun getAllSources(): Flow<List<MediaSourceEntity>>

    @Query("SELECT COUNT(*) FROM media_sources")
    suspend fun getSourceCount(): Int

    @Query("SELECT * FROM media_sources ORDER BY addedAt DESC")
    suspend fun getAllSourcesOnce(): List<MediaSourceEntity>

    @Insert
    suspend fun insertAllSources(sources: List<MediaSourceEntity>)

    @Query("SELECT * FROM media_sources WHERE id = :id")
    suspend fun getSourceById(id: String): MediaSourceEntity?

    @Query("SELECT * FROM media_sources WHERE type = :type ORDER BY addedAt DESC")
    suspend fun getSourcesByType(type: String): List<MediaSourceEntity>

    /**
     * Unlike findByHostAndShare below, this limits the match to type 'SMB'; with several matches,
     * LIMIT 1 returns one of them.
     */
    @Query("SELECT * FROM media_sources WHERE type = 'SMB' AND host = :host AND port = :port AND shareName = :shareName LIMIT 1")
    suspend fun findSmbDuplicate(host: String, port: Int, shareName: String): MediaSourceEntity?

    @Query("SELECT * FROM media_sources WHERE host = :host AND port = :port AND shareName = :shareName LIMIT 1")
    suspend fun findByHostAndShare(host: String, port: Int, shareName: String): MediaSourceEntity?

    @Query("SELECT * FROM media_sources WHERE type = :type AND baseUrl = :baseUrl LIMIT 1")
    suspend fun findDuplicate(type: String, baseUrl: String): MediaSourceEntity?

    @Update
    suspend fun updateSource(source: MediaSourceEntity)

    /**
     * Overwrites all four status columns at once, so passing null for lastScanned, lastErrorMsg or
     * itemCount stores NULL rather than keeping the old value.
     */
    @Query("UPDATE media_sources SET lastScannedAt = :lastScanned, lastErrorCode = :lastErrorCode, lastErrorMsg = :lastErrorMsg, visibleItemCount = :itemCount WHERE id = :id")
    suspend fun updateSourceStatus(
        id: String,
        lastScanned: Long?,
        lastErrorCode: Int,
        lastErrorMsg: String?,
        itemCount: Int?
    )

    /**
     * Recounts in SQL: a source with 10 media rows, 3 of them hidden, gets visibleItemCount 7.
     */
    @Query("UPDATE media_sources SET visibleItemCount = (SELECT COUNT(*) FROM media WHERE media.sourceId = :sourceId AND isHidden = 0) WHERE id = :sourceId")
    suspend fun refreshVisibleItemCount(sourceId: String)

    @Query("UPDATE media_sources SET scrapingFailedCount = :count, scrapingErrorStatus = :status WHERE id = :id")
    suspend fun updateScrapingProgress(id: String, count: Int, status: Int)

    @Query("DELETE FROM media_sources WHERE id = :id")
    suspend fun deleteSourceById(id: String)

    @Query("DELETE FROM media_sources")
    suspend fun deleteAllSources()

    /**
     * Only LOCAL and UPNP sources with migration_done 0 are returned; markAsMigrated sets the flag
     * to 1 so the source is not returned again.
     */
    @Query("SELECT * FROM media_sources WHERE migration_done = 0 AND type IN ('LOCAL', 'UPNP')")
    suspend fun getSourcesNeedingMigration(): List<MediaSourceEntity>

    @Query("UPDATE media_sources SET migration_done = 1 WHERE id = :id")
    suspend fun markAsMigrated(id: String)
}
