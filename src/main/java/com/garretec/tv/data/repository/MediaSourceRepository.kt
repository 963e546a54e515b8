package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.MediaSourceEntity
import kotlinx.coroutines.flow.Flow

/**
 * getAllSources is the only Flow here; the other members are suspend calls.
 */
interface MediaSourceRepository {

    fun getAllSources(): Flow<List<MediaSourceEntity>>

    suspend fun getSourceById(id: String): MediaSourceEntity?

    suspend fun saveSource(source: MediaSourceEntity, isNew: Boolean)

    suspend fun updateMediaSource(source: MediaSourceEntity)

    suspend fun keepIfConfigured(sourceId: String): MediaSourceEntity?

    suspend fun markSourceScanned(sourceId: String)

    suspend fun addNetworkSource(host: String, name: String, type: String, port: Int, protocol: String): MediaSourceEntity

    suspend fun updateSourceConnection(sourceId: String, port: Int, protocol: String)

    suspend fun deleteMediaSource(sourceId: String)

    suspend fun deleteUnconfiguredSources()

    suspend fun clearAllSources()

    /**
     * Progress is given as scanned and total counts rather than a percentage.
     */
    suspend fun updateSourceScanProgress(sourceId: String, scanned: Int, total: Int)
}
