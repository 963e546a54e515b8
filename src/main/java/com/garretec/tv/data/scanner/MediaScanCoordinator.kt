package com.garretec.tv.data.scanner

import android.net.Uri
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.ScopeLocatorType
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.WebDavScanner
import com.garretec.tv.data.scraper.scanSource
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Dispatches scanning of a source's configured scopes based on source type.
 */
class MediaScanCoordinator(
    private val scopeManager: MediaScopeRepository,
    internal val mediaDao: MediaDao,
    private val webDavScanner: WebDavScanner,
    private val smbScanner: SmbScanner,
    private val smbConfigResolver: SmbConfigResolver,
    private val baiduPanScanner: BaiduPanScanner,
    private val guangYaPanScanner: GuangYaPanScanner,
    private val pan123Scanner: Pan123ScannerAdapter,
    private val scanGate: SourceScanLocks,
    internal val localMediaRepository: LocalMediaRepository,
    private val scannerScope: CoroutineScope
) {
    /** Tracks sourceIds with an active background scrape-drain to avoid duplicate launches. */
    internal val drainingSources: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    /** sourceIds whose drain was asked for while one ran: that drain runs once more. */
    internal val drainRequests: MutableSet<String> = ConcurrentHashMap.newKeySet<String>()

    suspend fun hasScanScopes(sourceId: String): Boolean =
        scopeManager.getScopesBySourceId(sourceId).isNotEmpty()

    /**
     * Scans a source and returns its discovered file count only. Metadata scraping is drained
     * by a separate background job that waits for any active user preview play session.
     */
    suspend fun scanSource(
        entity: MediaSourceEntity,
        progress: suspend (Int) -> Unit
    ): Int {
        val scopes = scopeManager.getScopesBySourceId(entity.id)
        // With no scopes, scanSource returns 0 without entering the scan gate or launching a
        // drain.
        if (scopes.isEmpty()) {
            Timber.i("[ScopeScan] skipped sourceId=%s type=%s reason=no configured scopes", entity.id, entity.type)
            return 0
        }
        return scanGate.runScan(entity.id) {
            scanSourceScopes(entity, scopes, progress)
        }
    }

    internal suspend fun scanSourceScopes(
        entity: MediaSourceEntity,
        scopes: List<ResourceLibraryScopeEntity>,
        progress: suspend (Int) -> Unit
    ): Int {
        var totalCount = 0
        var completedCount = 0

        for (scopeEntity in scopes) {
            val scope = ScanScopeInput(
                scopeId = scopeEntity.id,
                locatorType = ScopeLocatorType.valueOf(scopeEntity.locatorType),
                locatorValue = scopeEntity.locatorValue,
                displayPath = scopeEntity.displayPath
            )
            val startedAt = System.currentTimeMillis()
            Timber.i(
                "[ScopeScan] dispatch sourceId=%s type=%s scopeId=%s locator=%s",
                entity.id,
                entity.type,
                scope.scopeId,
                scope.locatorValue
            )
            // Progress is reported relative to the files already found in earlier scopes.
            val scopeCount = scanByType(entity, scope) { found ->
                progress(completedCount + found)
            }
            completedCount += scopeCount
            totalCount += scopeCount
            // SMB scopes skip the missing-count bookkeeping. Other types increment and hide by
            // scope, using startedAt from before this scope's scan.
            if (entity.type != SourceType.SMB) {
                val updatedMissing = mediaDao.incrementMissingForScope(entity.id, scope.scopeId, startedAt)
                val hidden = mediaDao.hideMissingForScope(entity.id, scope.scopeId)
                Timber.i(
                    "[ScopeScan] missing sourceId=%s scopeId=%s increment=%d hidden=%d",
                    entity.id,
                    scope.scopeId,
                    updatedMissing,
                    hidden
                )
            }
            Timber.i(
                "[ScopeScan] scope complete sourceId=%s scopeId=%s count=%d durationMs=%d",
                entity.id,
                scope.scopeId,
                scopeCount,
                System.currentTimeMillis() - startedAt
            )
        }
        Timber.i(
            "[ScopeScan] complete sourceId=%s scopeCount=%d total=%d",
            entity.id,
            scopes.size,
            totalCount
        )

        // Scraping runs in scannerScope and is not awaited, so the returned count never waits for
        // metadata. Only one drain per source runs at a time: add() returns false when a drain for
        // this id is already running, and that launch leaves a request for it to drain again.
        scannerScope.launch(Dispatchers.IO) {
            scrapeDrain(entity)
        }

        return totalCount
    }

    suspend fun scanScope(
        entity: MediaSourceEntity,
        scopeId: String,
        progress: suspend (Int) -> Unit
    ): Int {
        // This throws if the scope was deleted after the caller chose it.
        val scope = scopeManager.getScopesBySourceId(entity.id).firstOrNull { it.id == scopeId }
            ?: throw IllegalArgumentException("Scan scope no longer exists")
        return scanGate.runScan(entity.id) {
            scanSourceScopes(entity, listOf(scope), progress)
        }
    }

    private suspend fun scanByType(
        entity: MediaSourceEntity,
        scope: ScanScopeInput,
        progress: suspend (Int) -> Unit
    ): Int = when (entity.type) {
        SourceType.WEBDAV -> webDavScanner.scanSource(entity, scope, progress)
        SourceType.SMB -> {
            // The resolver receives the source id as a query parameter appended to baseUrl.
            val smbUri = Uri.parse(entity.baseUrl).buildUpon().appendQueryParameter("sourceId", entity.id).build()
            val config = smbConfigResolver.resolveFromUri(smbUri)
            val result = smbScanner.scan(entity, config, scope)
            // The SMB count covers new plus updated files only, and this scanner gets no progress
            // callback.
            result.newCount + result.updatedCount
        }
        SourceType.BAIDUPAN -> baiduPanScanner.scan(entity, scope, progress)
        SourceType.GUANGYAPAN -> guangYaPanScanner.scan(entity, scope, progress)
        SourceType.PAN123 -> pan123Scanner.scan(entity, scope, progress)
        else -> 0
    }
}
