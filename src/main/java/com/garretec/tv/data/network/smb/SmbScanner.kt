/*
 * Walks an SMB share, or one scoped subtree of it, turns the video files it finds into media rows,
 * and reconciles them with the rows already stored for the source. scan loads every stored row
 * into a map keyed by canonical path and puts it in a ScanContext. scanDirectory and processFile
 * then remove each matched entry from that map and collect new, changed, reactivated and unscraped
 * entries in the same context. Afterwards scan writes these batches, treats any map entries that
 * are left as missing only if every listing succeeded, and returns the counts as a ScanResult.
 */
package com.garretec.tv.data.network.smb

import android.util.Log

import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation
import com.hierynomus.smbj.share.DiskShare
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.VideoFilter
import com.garretec.tv.util.FileNameParser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The directory lister is a constructor parameter with a default, so listing can be replaced
 * without changing the walk.
 */
class SmbScanner(
    private val connectionPool: SmbConnectionPool,
    private val mediaDao: MediaDao,
    private val localMediaRepository: LocalMediaRepository,
    private val scannerScope: CoroutineScope,
    private val smbDirectoryLister: SmbDirectoryLister = DefaultSmbDirectoryLister()
) {
    /**
     * Raises the missing count of each entry first and only then asks the DAO whether the hide
     * threshold is reached, so this scan's miss is part of the check;
     * hideIfMissingThresholdReached returns a number that is summed into hiddenCount.
     */
    private suspend fun handleMissingFiles(missingFiles: List<MediaEntity>) {
        if (missingFiles.isEmpty()) return

        val log = Timber
        log.i("Found ${missingFiles.size} missing files")
        // The entries come from rows that scan loaded by one source id, so the first entry's
        // sourceId is used for the log.
        val sourceId = missingFiles.first().sourceId
        var hiddenCount = 0
        missingFiles.forEach { file ->
            mediaDao.incrementMissingCount(file.localPath, file.sourceId)
            hiddenCount += mediaDao.hideIfMissingThresholdReached(file.localPath, file.sourceId)
        }

        log.i(
            "[ScopeScan] missing sourceId=%s increment=%d hidden=%d",
            sourceId,
            missingFiles.size,
            hiddenCount
        )
    }

    /**
     * Mutable state shared by the whole recursive walk of one scan. knownFiles shrinks as files
     * are matched, so what remains afterwards are stored rows whose file was not seen.
     */
    class ScanContext(
        val source: MediaSourceEntity,
        val config: SmbConfig,
        val scope: ScanScopeInput?,
        val knownFiles: MutableMap<String, MediaEntity>,
        val newFiles: MutableList<MediaEntity> = mutableListOf(),
        val updates: MutableList<TimestampUpdate> = mutableListOf(),
        val reactivated: MutableList<MediaEntity> = mutableListOf(),
        val unscrapedFiles: MutableList<MediaEntity> = mutableListOf(),
        var skippedCount: Int = 0,
        var partialErrorCount: Int = 0,
        var listedDirectoryCount: Int = 0
    )

    private fun processFile(
        info: SmbFileInfo,
        context: ScanContext
    ) {
        val fileName = info.fileName
        val fullPath = info.path
        val endOfFile = info.endOfFile
        val lastModified = info.lastModified

        val networkFile = NetworkFile(
            fileName,
            fullPath,
            endOfFile,
            lastModified,
            false
        )

        /**
         * Non-video entries return here before the map lookup, so they are never inserted and
         * never mark a stored row as seen.
         */
        if (!networkFile.isVideoFile()) return

        val localPath = networkFile.toCanonicalPath(context.config, context.source.id)
        /**
         * Uses remove rather than get, so a matched file is taken out of the map and is not
         * treated as missing later.
         */
        val existingFile = context.knownFiles.remove(localPath)

        if (existingFile != null) {
            // Only scoped scans reactivate rows. A row is reclaimed if it belonged to another
            // scope, was hidden, or had a nonzero missingCount; for example, a same-scope row with
            // missingCount=2 is copied with missingCount 0 and isHidden false.
            context.scope?.let { scope ->
                val wasActiveForScope =
                    existingFile.scopeId == scope.scopeId &&
                        !existingFile.isHidden &&
                        existingFile.missingCount == 0
                if (!wasActiveForScope) {
                    context.reactivated += existingFile.copy(
                        scopeId = scope.scopeId,
                        isHidden = false,
                        missingCount = 0,
                        lastScanned = System.currentTimeMillis(),
                        remoteLastModified = lastModified
                    )
                }
            }
            // A row counts as changed when it has no stored remote timestamp or when the stored
            // one differs from the listed one; a stored null always produces an update.
            val isChanged = existingFile.remoteLastModified == null || existingFile.remoteLastModified != lastModified
            if (isChanged) {
                context.updates += TimestampUpdate(
                    localPath,
                    context.source.id,
                    System.currentTimeMillis(),
                    lastModified
                )
            } else if (existingFile.missingCount > 0) {
                // An unchanged file that had been missed still gets a timestamp update instead of
                // being counted as skipped.
                context.updates += TimestampUpdate(
                    localPath,
                    context.source.id,
                    System.currentTimeMillis(),
                    lastModified
                )
            } else {
                // Counted as skipped only when the timestamp matches and the row has never been
                // missed.
                context.skippedCount++
            }

            // [SMB_RECOVERY] Check if unscraped
            if (existingFile.lastScrapeDate == null || existingFile.posterPath.isNullOrBlank()) {
                Timber.d(
                    "[SMB_RECOVERY] Found unscraped file: $fileName, lastScrapeDate=${existingFile.lastScrapeDate}, posterPath=${existingFile.posterPath}"
                )
                // Collected whether or not the file changed; scan later merges this list with the
                // new files to count scrape candidates.
                context.unscrapedFiles += existingFile
            }
        } else {
            // The parsed file name supplies title, year, season, episode and stream identities;
            // isTvShow decides both mediaType and whether seriesName is set.
            val wrapper = FileNameParser.parse(fileName)
            // localPath and remoteUrl get the same canonical path. scopeId stays null on a full
            // scan.
            val newMedia = MediaEntity(
                localPath = localPath,
                sourceId = context.source.id,
                title = wrapper.title,
                year = wrapper.year,
                mediaType = if (wrapper.isTvShow) "tv" else "movie",
                seriesName = if (wrapper.isTvShow) wrapper.title else null,
                seasonNumber = wrapper.season,
                episodeNumber = wrapper.episode,
                dateAdded = System.currentTimeMillis(),
                lastScanned = System.currentTimeMillis(),
                sourceType = SourceType.SMB,
                remoteUrl = localPath,
                parentPath = networkFile.toParentPath(context.config, context.source.id),
                fileSize = info.endOfFile,
                scopeId = context.scope?.scopeId,
                videoIdentity = wrapper.videoIdentity,
                hdrIdentity = wrapper.hdrIdentity,
                audioIdentity = wrapper.audioIdentity,
                remoteLastModified = networkFile.lastModified
            )
            context.newFiles += newMedia
        }
    }

    /**
     * Depth-first recursion. If listing one directory fails, the error is counted and that subtree
     * is abandoned, but its sibling directories are still scanned.
     */
    private fun scanDirectory(
        share: DiskShare,
        path: String,
        context: ScanContext
    ) {
        val files = try {
            Log.e("DEBUG_SMB", "正在列出目录: '$path'")
            smbDirectoryLister.list(share, path)
        } catch (e: Exception) {
            Timber.w(e, "Failed to list directory: $path")
            context.partialErrorCount++
            return
        }
        // Counted only after a successful listing; scan uses this count to tell a failed
        // connection from a scan interrupted partway.
        context.listedDirectoryCount++
        Log.e("DEBUG_SMB", "目录 '$path' 含 ${files.size} 个项目")

        files.forEach { info ->
                val fileName = info.fileName
                // Skipping the self and parent entries keeps the recursion from revisiting the
                // same directories.
                if (fileName == "." || fileName == "..") return@forEach
            
                Log.e("DEBUG_SMB", "处理文件: '$fileName', IsDir: ${info.isDirectory}")

                if (info.isDirectory) {
                    scanDirectory(
                        share,
                        info.path,
                        context
                    )
                } else {
                    processFile(info, context)
                }
            }
    }

    /**
     * Scans the share (or the given scope) and reconciles the stored media entries with the files found.
     */
    suspend fun scan(
        source: MediaSourceEntity,
        config: SmbConfig,
        scope: ScanScopeInput? = null
    ): ScanResult {
        // SMB listing and the DAO calls run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            val log = Timber
            log.i(
                "[ScopeScan] start sourceId=%s sourceType=SMB scopeId=%s locatorType=%s locator=%s display=%s",
                source.id,
                scope?.scopeId,
                scope?.locatorType,
                scope?.locatorValue,
                scope?.displayPath
            )
            Log.e("DEBUG_SMB", "SmbScanner.scan 启动! Config: ${config.toBaseUri()}")
            
            // Hidden rows are loaded as well, so a hidden file that shows up again is matched and
            // reactivated instead of being inserted a second time.
            val existingFiles = mediaDao.getFilesBySourceIdIncludingHidden(source.id)
            val knownFiles = existingFiles.associateBy { it.localPath }.toMutableMap()
            
            val context = ScanContext(source, config, scope, knownFiles)

            try {
                // The walk starts at the scope's locator value, or with an empty path when no
                // scope is given.
                connectionPool.withShare(config, SmbConnectionPool.RequestType.SCAN) { share ->
                    scanDirectory(share, scope?.locatorValue.orEmpty(), context)
                }
            } catch (e: Exception) {
                // If no directory was listed, the failure is rethrown as IllegalStateException;
                // after at least one listing, the partial results are kept and the failure is
                // counted as an error.
                if (context.listedDirectoryCount == 0) {
                    log.e(e, "[SMB] connection or authentication failed before any directory was listed sourceId=%s", source.id)
                    throw IllegalStateException("SMB connection or authentication failed", e)
                }
                log.e(e, "[SMB] scan interrupted after %d directories; retaining partial results", context.listedDirectoryCount)
                context.partialErrorCount++
            }

            // Batch operations
            if (context.newFiles.isNotEmpty()) {
                log.d("Inserting ${context.newFiles.size} new files")
                // Batches are written in order: inserts, then timestamp updates, then reactivated
                // rows.
                mediaDao.insertAll(context.newFiles)
            }
            if (context.updates.isNotEmpty()) {
                log.d("Updating timestamps for ${context.updates.size} files")
                mediaDao.batchUpdateTimestamps(context.updates)
            }

            if (context.reactivated.isNotEmpty()) {
                mediaDao.updateAll(context.reactivated)
            }

            // Known files that were not found during this scan (limited to the scope, if any)
            val missingFiles = context.knownFiles.values
                .filter { entity -> scope == null || (entity.scopeId == scope.scopeId && !entity.isHidden) }
            // Missing handling runs only after a scan with no errors, because an unlisted
            // directory would make every file below it look missing. In a scoped scan only visible
            // rows of the same scope count, so rows from other scopes stay untouched.
            if (context.partialErrorCount == 0 && missingFiles.isNotEmpty()) {
                handleMissingFiles(missingFiles)
            } else if (missingFiles.isNotEmpty()) {
                log.w("Scan incomplete (errors: ${context.partialErrorCount}), skipping missing file deletion for safety")
            }

            // [SMB_SCRAPE] Log new and unscraped files that are eligible for scraping
            val needScrapeFiles = (context.newFiles + context.unscrapedFiles)
                .distinctBy { it.localPath }
                .filter { VideoFilter.isPlayableEntity(it) }
                .map { it.localPath }

            // Scrape candidates are deduplicated by path and filtered for playability, but this
            // method only logs their count.
            if (needScrapeFiles.isNotEmpty()) {
                log.i("[SMB_SCRAPE] ${needScrapeFiles.size} eligible files queued for ScopedScanRunner drain (new: ${context.newFiles.size}, unscraped: ${context.unscrapedFiles.size})")
            }

            // The missing count is reported as 0 whenever errors occurred, matching the skipped
            // missing handling.
            ScanResult(
                context.newFiles.size,
                context.updates.size,
                context.skippedCount,
                if (context.partialErrorCount == 0) missingFiles.size else 0,
                context.partialErrorCount,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * Exposes a smbj directory entry as SmbFileInfo. The caller supplies the full path because the
     * raw entry carries only the name.
     */
    class SmbFileAdapter(
        private val raw: FileIdBothDirectoryInformation,
        override val path: String
    ) : SmbFileInfo {
        override val fileName: String get() = raw.fileName
        /**
         * The directory flag is read by masking the attribute bits against
         * FILE_ATTRIBUTE_DIRECTORY.
         */
        override val isDirectory: Boolean get() = (raw.fileAttributes and com.hierynomus.msfscc.FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value) != 0L
        /**
         * lastModified comes from the entry's changeTime converted to epoch milliseconds, and
         * processFile compares this value with remoteLastModified.
         */
        override val lastModified: Long get() = raw.changeTime.toEpochMillis()
        override val endOfFile: Long get() = raw.endOfFile
    }
}
