/*
 * Implements MediaSourceRepository as thin calls into MediaSourceDao. It adds only the building of
 * SMB source rows and the removal of a source's stored credentials. Every method goes through the
 * one DAO fetched from the database at construction.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import kotlinx.coroutines.flow.Flow

/**
 * Sources live in media_sources; user names and passwords typed for a source are kept by
 * NetworkCredentialsRepository under the source id.
 */
class MediaSourceRepositoryImpl(
    internal val database: AppDatabase,
    private val credentialsRepository: NetworkCredentialsRepository
) : MediaSourceRepository {

    /**
     * Fetched once and shared by every method; it is internal, so code in the same module can use
     * it directly.
     */
    internal val sourceDao: MediaSourceDao = database.mediaSourceDao()

    /**
     * Exposes the DAO's flow as is; nothing is cached here.
     */
    override val allSources: Flow<List<MediaSourceEntity>> = sourceDao.getAllSources()

    override suspend fun getSourceById(id: String): MediaSourceEntity? = sourceDao.getSourceById(id)

    override suspend fun getSourcesByType(type: String): List<MediaSourceEntity> = sourceDao.getSourcesByType(type)

    override suspend fun clearMediaSources(): Int = sourceDao.getSourceCount()

    override suspend fun countMediaSources(): Int = sourceDao.getSourceCount()

    override suspend fun renameMediaSource(baseUrl: String): MediaSourceEntity? =
        sourceDao.findDuplicate(SourceType.WEBDAV.name, baseUrl)

    override suspend fun updateSourceAuth(host: String, port: Int, shareName: String): MediaSourceEntity? =
        sourceDao.findSmbDuplicate(host, port, shareName)

    override suspend fun addNetworkSource(
        id: String,
        name: String,
        serverHost: String,
        port: Int,
        shareName: String
    ): MediaSourceEntity {
        // The same smb://host:port/share form that findSmbDuplicate compares against.
        val source = MediaSourceEntity(
            id = id,
            name = name,
            type = SourceType.SMB,
            baseUrl = "smb://$serverHost:$port/$shareName",
            normalizedPath = "/",
            credentials = null
        )
        // The value returned by the insert is dropped; the caller gets the entity exactly as
        // built.
        sourceDao.insertSource(source)
        return source
    }

    override suspend fun saveMediaSource(source: MediaSourceEntity, startScan: Boolean): Long =
        sourceDao.insertSource(source)

    override suspend fun updateMediaSource(source: MediaSourceEntity) {
        sourceDao.updateSource(source)
    }

    override suspend fun deleteMediaSource(type: String): List<MediaSourceEntity> = sourceDao.getSourcesByType(type)

    /**
     * Runs deleteSourceContinuation first, then drops both the general and the SMB credentials
     * stored under sourceId.
     */
    override suspend fun updateSourceFolder(sourceId: String) {
        deleteSourceContinuation(sourceId)
        credentialsRepository.removeCredentials(sourceId)
        credentialsRepository.removeSmbCredentials(sourceId)
    }

    override suspend fun deleteUnusedSources(): List<MediaSourceEntity> = sourceDao.getAllSourcesOnce()

    /**
     * Passes the processed and total counts straight to updateScrapingProgress without checking
     * them.
     */
    override suspend fun updateSourceScanProgress(sourceId: String, processed: Int, total: Int) {
        sourceDao.updateScrapingProgress(sourceId, processed, total)
    }
}
