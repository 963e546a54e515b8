/*
 * Walks a Pan123 source breadth-first from a root folder id, turns each video file it finds into a
 * ScannedVideo carrying a playback URI and the directory context it was found under, and, in scan,
 * saves those videos to the media database. scan lists each directory through listDirectory, hands
 * videos to processVideoBatch in groups of at least SAVE_BATCH_SIZE, and that method inserts new
 * rows, refreshes stored context on known rows, marks scoped rows seen and starts background work
 * on scannerScope. Listing failures are recorded. Any traversal that ends with failed or unvisited
 * directories throws CloudDriveError code 50200, but only after the videos already gathered have
 * been saved. scanVideos runs the same walk without saving anything and stops at the first failed
 * listing.
 */
package com.garretec.tv.data.cloud.pan123

import android.net.Uri
import com.google.gson.Gson
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDriveFile
import com.garretec.tv.data.cloud.CloudDriveProvider
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveUri
import com.garretec.tv.data.cloud.ErrorType
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.scraper.VideoFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Holds no per-scan state in fields, so scan and scanVideos keep their queues locally. The default
 * scope uses a SupervisorJob, so one failed background job does not cancel the others. It has no
 * dispatcher, so each launch names Dispatchers.IO itself.
 */
class Pan123ScannerAdapter(
    internal val repository: Pan123Repository,
    internal val localMediaRepository: LocalMediaRepository,
    internal val mediaDao: MediaDao,
    private val providerRegistry: CloudDriveProviderRegistry,
    private val scannerScope: CoroutineScope = CoroutineScope(SupervisorJob())
) {
    private val gson = Gson()

    companion object {
        // Minimum gap between two onProgress calls in scan; calls in between are dropped, not
        // delayed.
        private const val PROGRESS_THROTTLE_MS = 500L
        // Pending videos are flushed once their count reaches this after a directory is listed.
        // One directory can add many files, so a batch may be larger than this.
        private const val SAVE_BATCH_SIZE = 500
        // Pause before the background job started by processVideoBatch does its work.
        private const val SCRAPE_START_DELAY_MS = 100L
        // Number of incomplete directory listings in a row after which scan stops, even if every
        // error was retryable.
        private const val MAX_CONSECUTIVE_DIR_FAILURES = 3
    }

    /**
     * One video found during traversal. directoryContext is null only when a caller builds it
     * without one, and processVideoBatch then makes a context from the file's parentId.
     */
    data class ScannedVideo(
        val file: CloudDriveFile,
        val playbackUri: String,
        val directoryContext: Pan123DirectoryContext? = null
    ) {
        /**
         * This is the key used as MediaEntity.localPath and for the existing-row lookup. When
         * CloudDriveUri cannot derive a canonical path, the raw playback URI string is used, so
         * both forms can appear as keys.
         */
        val canonicalPath: String by lazy {
            CloudDriveUri.canonicalPath(Uri.parse(playbackUri)) ?: playbackUri
        }
    }

    /**
     * Record of a directory whose listing came back incomplete. reason is the failure message,
     * else its class name, else "unknown".
     */
    data class FailedDirectory(
        val parentId: String,
        val resumeCursor: String?,
        val reason: String
    )

    /**
     * Returns the timestamp the caller must store for the next call. Example: with lastEmitMs 0
     * the first call always fires and returns now. A call 300 ms later returns the old value
     * unchanged and skips onProgress.
     */
    private suspend fun emitProgressIfNeeded(
        scannedDirs: Int,
        lastEmitMs: Long,
        onProgress: suspend (Int) -> Unit
    ): Long {
        val now = System.currentTimeMillis()
        return if (now - lastEmitMs >= PROGRESS_THROTTLE_MS) {
            onProgress(scannedDirs)
            now
        } else {
            lastEmitMs
        }
    }

    /**
     * Throws IllegalStateException through error() when no provider is registered for
     * SourceType.PAN123, so scan fails before any listing.
     */
    private fun getProvider(): CloudDriveProvider = providerRegistry.bySourceType(SourceType.PAN123)
        ?: error("CloudDriveProvider for PAN123 not registered in CloudDriveProviderRegistry")

    /**
     * Gives scan a single outcome shape for every provider. For the Pan123 provider, pages loaded
     * before a failure are kept, along with a resume cursor. Any other provider's Result is mapped
     * either to one complete page or to an empty, incomplete outcome that carries the error and no
     * cursor.
     */
    private suspend fun listDirectory(
        provider: CloudDriveProvider,
        source: MediaSourceEntity,
        parentId: String
    ): PagedListingOutcome<CloudDriveFile> = if (provider is Pan123CloudDriveProvider) {
        provider.listFilesWithPartial(source, parentId, forceRefresh = false)
    } else {
        provider.listFiles(source, parentId, forceRefresh = false)
            .fold(
                onSuccess = { files ->
                    PagedListingOutcome(
                        items = files,
                        complete = true,
                        failure = null,
                        resumeCursor = null,
                        pagesLoaded = 1
                    )
                },
                onFailure = { error ->
                    PagedListingOutcome(
                        items = emptyList(),
                        complete = false,
                        failure = error,
                        resumeCursor = null,
                        pagesLoaded = 0
                    )
                }
            )
    }

    /**
     * Returns only the number of newly built entities. Rows that already exist count as zero even
     * when their context is backfilled or they are queued for recovery.
     */
    private suspend fun processVideoBatch(
        videos: List<ScannedVideo>,
        source: MediaSourceEntity,
        scope: ScanScopeInput?
    ): Int {
        val entities = mutableListOf<MediaEntity>()
        val seenPaths = mutableListOf<String>()
        val filesNeedingScrape = mutableListOf<String>()
        var skippedSmall = 0
        var skippedPromo = 0

        for (scannedVideo in videos) {
            val file = scannedVideo.file
            // Falls back to a context made from the file's own parent id, with "" when parentId is
            // null, so parsing and serialization always have a context.
            val fallbackDirectoryContext = scannedVideo.directoryContext
                ?: Pan123DirectoryContext(sourceId = source.id, parentFileId = file.parentId ?: "")
            val parsedContext = Pan123ScrapeContext.parse(
                fileName = file.name,
                context = fallbackDirectoryContext
            )
            // The TV/movie choice from name parsing also drives the playability check and whether
            // seriesName is set.
            val mediaType = if (parsedContext.isTvShow) "tv" else "movie"
            val fileSize = file.size
            val isPlayableVideo = VideoFilter.isPlayableVideo(fileSize, file.name, mediaType)
            // Files below 100 MiB count as small
            val isSmallFile = fileSize > 0 && fileSize < 104_857_600L
            val isPromo = VideoFilter.isSupplementaryPath(file.name)

            // Only non-playable files are skipped as small. A playable 50 MiB file is kept, while
            // a non-playable 50 MiB file is counted in skippedSmall.
            if (!isPlayableVideo && isSmallFile) {
                skippedSmall++
                Timber.d(
                    "[Pan123][Scan][Filter] skip small file: name=%s size=%d",
                    file.name,
                    fileSize
                )
                continue
            }
            // Keeps anything playable, and anything non-playable that is not a supplementary path.
            // A non-playable 2 GiB promo file ends up in skippedPromo, while a non-playable 2 GiB
            // ordinary file is still saved.
            if (isPlayableVideo || !isPromo) {
                val playUrl = scannedVideo.canonicalPath
                // Existing rows are matched by canonical path within this source. The matching
                // column name suggests a title, but the argument passed is the path.
                val existingMedia = localMediaRepository.findMediaByTitle(playUrl, source.id)
                if (existingMedia == null) {
                    // dateAdded and lastScanned are read from two separate clock calls, so they
                    // can differ by a few milliseconds.
                    val now = System.currentTimeMillis()
                    entities.add(
                        MediaEntity(
                            localPath = playUrl,
                            sourceId = source.id,
                            title = parsedContext.title,
                            year = parsedContext.year,
                            posterPath = null,
                            backdropPath = null,
                            mediaType = mediaType,
                            seriesName = if (parsedContext.isTvShow) parsedContext.title else null,
                            seasonNumber = parsedContext.season,
                            episodeNumber = parsedContext.episode,
                            runtimeMinutes = null,
                            imdbRating = null,
                            rtTomatometer = null,
                            dateAdded = now,
                            lastScanned = System.currentTimeMillis(),
                            sourceType = SourceType.PAN123,
                            remoteUrl = Pan123ScrapeContext.serialize(
                                file = file,
                                context = fallbackDirectoryContext
                            ),
                            parentPath = fallbackDirectoryContext.parentFileId,
                            fileSize = fileSize,
                            videoIdentity = parsedContext.videoIdentity,
                            audioIdentity = parsedContext.audioIdentity,
                            hdrIdentity = parsedContext.hdrIdentity,
                            scopeId = scope?.scopeId
                        )
                    )
                } else {
                    // The previous payload is passed in so serialize can build on what the row
                    // already stores rather than start fresh.
                    val contextPayload = Pan123ScrapeContext.serialize(
                        file = file,
                        context = fallbackDirectoryContext,
                        previous = existingMedia.remoteUrl
                    )
                    // Writes only when the serialized context or the parent id actually changed,
                    // so rescanning an unchanged tree does no updates here.
                    if (contextPayload != existingMedia.remoteUrl ||
                        fallbackDirectoryContext.parentFileId != existingMedia.parentPath
                    ) {
                        val rows = mediaDao.updatePan123DirectoryContext(
                            localPath = playUrl,
                            mediaSourceId = source.id,
                            parentPath = fallbackDirectoryContext.parentFileId,
                            remoteUrl = contextPayload
                        )
                        Timber.i(
                            "[Pan123][Context] backfill source=%s file=%s parent=%s origin=%s depth=%d rows=%d matched=%s",
                            source.id,
                            file.fileId,
                            fallbackDirectoryContext.parentFileId,
                            fallbackDirectoryContext.origin,
                            fallbackDirectoryContext.ancestors.size,
                            rows,
                            existingMedia.tmdbId
                        )
                    }
                    // Only rows that already existed are collected for markScopeFilesSeen. New
                    // entities get scope?.scopeId at insert time instead.
                    if (scope != null) seenPaths.add(playUrl)
                    // A known row is sent back for scraping if any of the match id, the last
                    // scrape date or a non-blank poster is missing.
                    val needsScrape = existingMedia.tmdbId == null ||
                        existingMedia.lastScrapeDate == null ||
                        existingMedia.posterPath.isNullOrBlank()
                    if (needsScrape) {
                        Timber.d(
                            "[Pan123][Scan][Recovery] unscraped file: %s, lastScrapeDate=%s",
                            file.name,
                            existingMedia.lastScrapeDate
                        )
                        filesNeedingScrape.add(playUrl)
                    }
                }
            } else {
                skippedPromo++
                Timber.d("[Pan123][Scan][Filter] skip promo file: name=%s", file.name)
            }
        }

        // All new rows of the batch are written in one upsert, after the whole loop, so a failure
        // here loses the batch but none of the context updates already done.
        if (entities.isNotEmpty()) {
            localMediaRepository.upsertMediaList(entities)
            Timber.i("[Pan123][Scan] batch saved %d videos", entities.size)
        }

        // Skipped when there is no scope, since seenPaths then stays empty anyway.
        if (scope != null && seenPaths.isNotEmpty()) {
            val markedCount = mediaDao.markScopeFilesSeen(
                source.id,
                scope.scopeId,
                seenPaths,
                System.currentTimeMillis()
            )
            Timber.i(
                "[ScopeScan] marked seen sourceId=%s scopeId=%s count=%d",
                source.id,
                scope.scopeId,
                markedCount
            )
        }

        if (filesNeedingScrape.isNotEmpty()) {
            Timber.i(
                "[Pan123][Scan][Recovery] found %d unscraped files",
                filesNeedingScrape.size
            )
        }

        val newlyInsertedFiles = entities.map { it.localPath }
        // distinct matters when two files in one batch share a canonical path. Both are absent
        // from the database, so both become entities, yet the path is handed to the background job
        // once.
        val finalScrapePaths = (newlyInsertedFiles + filesNeedingScrape).distinct()
        Timber.i(
            "[Pan123][Scrape] batch stats: new=%d, recovery=%d, skipped(small=%d, promo=%d), finalScrape=%d",
            entities.size,
            filesNeedingScrape.size,
            skippedSmall,
            skippedPromo,
            finalScrapePaths.size
        )

        if (finalScrapePaths.isNotEmpty()) {
            val sourceId = source.id
            val filesToScrape = finalScrapePaths
            Timber.i(
                "[Pan123][Scrape] launching async scrape: %d files, sourceId=%s, sample=%s",
                filesToScrape.size,
                sourceId,
                filesToScrape.takeLast(3).map { it.substringAfterLast('/', it) }
            )
            // Fire-and-forget: processVideoBatch and scan return without waiting for this job, and
            // any exception is only logged. The job receives both the new and the recovery paths.
            scannerScope.launch(Dispatchers.IO) {
                try {
                    Timber.i("[Pan123][Scrape] async start: sourceId=%s", sourceId)
                    // The delay runs inside the launched job, so it does not slow the scan loop.
                    delay(SCRAPE_START_DELAY_MS)
                    localMediaRepository.findMediaByIds(filesToScrape, sourceId)
                    Timber.i("[Pan123][Scrape] async complete: sourceId=%s", sourceId)
                } catch (e: Exception) {
                    Timber.e(e, "[Pan123][Scrape] async failed: sourceId=%s", sourceId)
                }
            }
        } else if (entities.isEmpty() && skippedSmall + skippedPromo > 0) {
            Timber.w(
                "[Pan123][Scrape] no files to scrape after filtering (skipped small=%d, promo=%d)",
                skippedSmall,
                skippedPromo
            )
        }
        return entities.size
    }

    /**
     * Returns the number of newly inserted media across all batches. Throws CloudDriveError code
     * 50200 when the walk ends incomplete, after saving what it found. onProgress receives the
     * count of directories listed so far and is throttled.
     */
    suspend fun scan(
        source: MediaSourceEntity,
        scope: ScanScopeInput? = null,
        onProgress: suspend (scannedDirs: Int) -> Unit = {}
    ): Int = withContext(Dispatchers.IO) {
        Timber.i(
            "[ScopeScan] start sourceId=%s sourceType=PAN123 scopeId=%s locator=%s display=%s",
            source.id,
            scope?.scopeId,
            scope?.locatorValue,
            scope?.displayPath
        )
        val provider = getProvider()
        val credentials = repository.readCredentials(source)
        // Root precedence: a non-blank scope locator, then a non-blank stored root id, then "0".
        val rootFileId = scope?.locatorValue?.takeIf { it.isNotBlank() }
            ?: credentials.rootFileId.takeIf { it.isNotBlank() } ?: "0"
        // Directory ids already queued. This stops a folder reached twice from being listed twice
        // and guards against cycles.
        val visited = hashSetOf<String>()
        val queue = ArrayDeque<Pan123DirectoryContext>().apply {
            add(Pan123ScrapeContext.start(provider, source, rootFileId, scope?.displayPath, mediaDao))
        }
        visited.add(rootFileId)
        val pendingVideos = mutableListOf<ScannedVideo>()
        var newFiles = 0
        var scannedDirs = 0
        var consecutiveFailedDirs = 0
        val failedDirectories = mutableListOf<FailedDirectory>()
        var lastProgressEmitAt = 0L
        var failFast = false

        // Stops at 5000 listed directories. Remaining queue entries then make completedFully false
        // and lead to the "directory limit" error.
        while (queue.isNotEmpty() && scannedDirs < 5000 && !failFast) {
            val directoryContext = queue.removeFirst()
            val parentId = directoryContext.parentFileId
            scannedDirs++
            val outcome = listDirectory(provider, source, parentId)
            // Items from an incomplete listing are still used, so subfolders and videos on pages
            // loaded before a failure are kept.
            for (file in outcome.items) {
                if (file.isDirectory) {
                    // The child context is built from the parent context, so each queued folder
                    // carries its ancestry down.
                    if (visited.add(file.fileId)) queue.add(
                        directoryContext.forFile(file).child(file.fileId, file.name)
                    )
                } else if (file.isVideoFile()) {
                    pendingVideos.add(
                        ScannedVideo(
                            file,
                            provider.buildPlaybackUri(source.id, file),
                            directoryContext.forFile(file)
                        )
                    )
                }
            }
            // Any complete listing resets the streak, so three failures are only fatal when they
            // come one after another.
            if (outcome.complete) {
                consecutiveFailedDirs = 0
            } else {
                Timber.e(
                    outcome.failure,
                    "[Pan123][Scan] dir incomplete sourceId=%s parentFileId=%s pagesLoaded=%d keptItems=%d resumeCursor=%s",
                    source.id,
                    parentId,
                    outcome.pagesLoaded,
                    outcome.items.size,
                    outcome.resumeCursor
                )
                val failure = outcome.failure
                failedDirectories += FailedDirectory(
                    parentId = parentId,
                    resumeCursor = outcome.resumeCursor,
                    reason = failure?.message ?: failure?.javaClass?.simpleName ?: "unknown"
                )
                // Example: two retryable failures, then a success, then one retryable failure
                // leaves the counter at 1. A single non-retryable error stops the loop at once. An
                // incomplete outcome with no failure object only adds to the counter.
                consecutiveFailedDirs++
                if ((failure != null && !isRetryablePan123Error(failure)) ||
                    consecutiveFailedDirs >= MAX_CONSECUTIVE_DIR_FAILURES
                ) {
                    failFast = true
                }
            }
            // toList copies the batch before clear runs, since processVideoBatch keeps working on
            // the list it receives.
            if (pendingVideos.size >= SAVE_BATCH_SIZE) {
                newFiles += processVideoBatch(pendingVideos.toList(), source, scope)
                pendingVideos.clear()
            }
            // Runs once per directory, after the batch flush, so progress is never reported for a
            // directory whose videos are still unsaved beyond one batch.
            lastProgressEmitAt = emitProgressIfNeeded(scannedDirs, lastProgressEmitAt, onProgress)
        }

        // Flushed before the completeness check, so videos found before an abort or the directory
        // cap are saved even though scan then throws.
        if (pendingVideos.isNotEmpty()) {
            newFiles += processVideoBatch(pendingVideos.toList(), source, scope)
            pendingVideos.clear()
        }

        // Both conditions are required. A walk stopped by the cap with no failures is still
        // incomplete.
        val completedFully = failedDirectories.isEmpty() && queue.isEmpty()
        if (!completedFully) {
            // failFast wins over plain failures, and the directory cap is the remaining case,
            // because an empty failure list and an empty queue never reach here.
            val reason = when {
                failFast -> "aborted after repeated or non-retryable failures"
                failedDirectories.isNotEmpty() -> "some directories could not be read completely"
                else -> "directory limit exceeded maxDirs=5000"
            }
            val firstFailure = failedDirectories.firstOrNull()
            Timber.e(
                "[Pan123][Scan] incomplete sourceId=%s reason=%s scannedDirs=%d savedNewFiles=%d failedDirs=%d pendingDirs=%d",
                source.id,
                reason,
                scannedDirs,
                newFiles,
                failedDirectories.size,
                queue.size
            )
            // newFiles in the message counts rows already saved, so a caller can tell partial
            // progress from nothing saved.
            throw CloudDriveError(
                errorType = ErrorType.UPSTREAM_ERROR,
                code = 50200,
                message = buildString {
                    append("Pan123 scan incomplete sourceId=").append(source.id)
                    append(": ").append(reason)
                    append("; savedNewFiles=").append(newFiles)
                    append(" failedDirs=").append(failedDirectories.size)
                    append(" pendingDirs=").append(queue.size)
                    if (firstFailure != null) {
                        append("; firstFailure parentFileId=").append(firstFailure.parentId)
                        append(": ").append(firstFailure.reason)
                    }
                }
            )
        }
        Timber.i(
            "[Pan123][Scan] traversal done sourceId=%s scannedDirs=%d",
            source.id,
            scannedDirs
        )
        Timber.i("[Pan123][Scan] complete sourceId=%s newFiles=%d", source.id, newFiles)
        // Reached only when every directory was listed completely and the queue drained within the
        // cap.
        newFiles
    }

    /**
     * Breadth-first directory scan starting from the configured root folder (or "0").
     * Collects ScannedVideo entries with playback URI from provider.
     */
    suspend fun scanVideos(
        source: MediaSourceEntity,
        onProgress: (scannedDirs: Int, foundVideos: Int) -> Unit = { _, _ -> }
    ): List<ScannedVideo> = withContext(Dispatchers.IO) {
        // Shares the walk with scan but calls listFiles directly, so pages loaded before a failure
        // are not kept, and nothing is written to the database.
        val provider = getProvider()

        val credentials = repository.readCredentials(source)
        // Uses only the stored root id or "0". No scope locator applies here.
        val rootFileId = credentials.rootFileId.takeIf { it.isNotBlank() } ?: "0"

        val visited = hashSetOf<String>()
        val queue = ArrayDeque<Pan123DirectoryContext>().apply {
            add(Pan123ScrapeContext.start(provider, source, rootFileId, null, mediaDao))
            // The root is marked visited before the loop, so a folder that lists the root as a
            // child does not queue it again.
            visited.add(rootFileId)
        }
        val collected = mutableListOf<ScannedVideo>()
        var scannedDirs = 0
        Timber.i("[Pan123][Scan] start sourceId=%s rootFileId=%s", source.id, rootFileId)

        // Unlike scan, there is no failure streak here. Any failed listing throws from inside
        // onFailure and ends the scan with the videos collected so far discarded.
        while (queue.isNotEmpty() && scannedDirs < 5000) {
            val directoryContext = queue.removeFirst()
            val parentId = directoryContext.parentFileId
            scannedDirs++
            provider.listFiles(source, parentId, forceRefresh = false).fold(
                onSuccess = { files ->
                    for (file in files) {
                        if (file.isDirectory) {
                            if (visited.add(file.fileId)) queue.add(
                                directoryContext.forFile(file).child(file.fileId, file.name)
                            )
                        } else if (file.isVideoFile()) {
                            collected.add(
                                ScannedVideo(
                                    file,
                                    provider.buildPlaybackUri(source.id, file),
                                    directoryContext.forFile(file)
                                )
                            )
                        }
                    }
                },
                onFailure = { error ->
                    Timber.e(
                        error,
                        "[Pan123][Scan] dir failed sourceId=%s parentFileId=%s, aborting",
                        source.id,
                        parentId
                    )
                    onProgress(scannedDirs, collected.size)
                    throw CloudDriveError(
                        errorType = ErrorType.UPSTREAM_ERROR,
                        code = 50200,
                        message = "Pan123 scan failed sourceId=${source.id} parentFileId=$parentId: ${error.message ?: error.javaClass.simpleName}"
                    )
                }
            )
            // Called after every directory with no throttling, so with many directories this runs
            // once per listing.
            onProgress(scannedDirs, collected.size)
        }

        // Failures have already thrown inside the loop, so a non-empty queue here can only mean
        // the 5000-directory cap was reached.
        if (queue.isNotEmpty()) {
            Timber.e(
                "[Pan123][Scan] maxDirs exceeded sourceId=%s scannedDirs=%d pendingDirs=%d",
                source.id,
                scannedDirs,
                queue.size
            )
            throw CloudDriveError(
                errorType = ErrorType.UPSTREAM_ERROR,
                code = 50200,
                message = "Pan123 scan directory limit exceeded sourceId=${source.id} maxDirs=5000 pendingDirs=${queue.size}"
            )
        }

        Timber.i("[Pan123][Scan] done sourceId=%s scannedDirs=%d videos=%d", source.id, scannedDirs, collected.size)
        collected
    }

}
