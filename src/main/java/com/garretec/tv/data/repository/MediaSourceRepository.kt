package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.flow.Flow

/**
 * allSources is the only Flow here; the other members are suspend calls.
 */
interface MediaSourceRepository {

    val allSources: Flow<List<MediaSourceEntity>>

    suspend fun getSourceById(id: String): MediaSourceEntity?

    suspend fun getSourcesByType(type: String): List<MediaSourceEntity>

    /** The number of configured sources, which the source_add_limit gate is checked against. */
    suspend fun clearMediaSources(): Int

    suspend fun countMediaSources(): Int

    /** The WebDAV source already saved under this base URL, if any. */
    suspend fun renameMediaSource(baseUrl: String): MediaSourceEntity?

    /** The SMB source already saved for this host, port and share, if any. */
    suspend fun updateSourceAuth(host: String, port: Int, shareName: String): MediaSourceEntity?

    suspend fun addNetworkSource(id: String, name: String, serverHost: String, port: Int, shareName: String): MediaSourceEntity

    /** Returns the inserted row's id. */
    suspend fun saveMediaSource(source: MediaSourceEntity, startScan: Boolean = false): Long

    suspend fun updateMediaSource(source: MediaSourceEntity)

    /** Every source of the given type, e.g. "PLEX". */
    suspend fun deleteMediaSource(type: String): List<MediaSourceEntity>

    /** Deletes the source with its media, history, version preferences and stored credentials. */
    suspend fun updateSourceFolder(sourceId: String)

    /** Every source, read once. */
    suspend fun deleteUnusedSources(): List<MediaSourceEntity>

    /**
     * Progress is given as the processed count and a scraping status (0 idle, 1 running, 2 done).
     */
    suspend fun updateSourceScanProgress(sourceId: String, processed: Int, total: Int)
}
