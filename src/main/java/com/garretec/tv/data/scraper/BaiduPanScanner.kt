/*
 * Walks a Baidu Pan folder tree breadth-first and turns each video entry into a media record for a
 * source. scan resolves the start folder and access token, pages through each folder's listing and
 * buffers videos. Every ten videos it hands a copy of the buffer to processVideoBatch. That method
 * inserts new records, marks already-known ones seen for a scoped scan, and starts a delayed
 * background lookup on scannerScope for new playable files and for files that lack scrape data.
 * Progress reports are throttled during the walk and sent once more at the end. Any listing error
 * aborts the whole scan.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.dto.BaiduCredentials
import com.garretec.tv.data.network.baidu.dto.BaiduFile
import com.garretec.tv.data.repository.BaiduTokenManager
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The background scrape jobs are launched on scannerScope, which is passed in from outside; scan
 * does not wait for them.
 */
class BaiduPanScanner(
    private val api: BaiduPanApi,
    private val tokenManager: BaiduTokenManager,
    private val localMediaRepository: LocalMediaRepository,
    private val mediaDao: MediaDao,
    private val scannerScope: CoroutineScope,
) {
    companion object {
        /**
         * Only postpones each background lookup; it does not hold up the scan itself.
         */
        private const val SCRAPE_START_DELAY_MS = 100L
    }

    private val json =
        Json {
            // Lets stored credentials carry fields that BaiduCredentials does not declare without
            // failing the decode.
            ignoreUnknownKeys = true
        }

    /**
     * Buffer size that triggers a flush through processVideoBatch; any remainder below it is
     * flushed once after the walk.
     */
    private val BATCH_SIZE = 10

    /**
     * Returns the number of video entries found, counting files already stored, not only new
     * records. Throws IllegalStateException on unreadable credentials, a missing token, a non-zero
     * errno or the folder cap.
     */
    suspend fun scan(source: MediaSourceEntity, scope: ScanScopeInput? = null, onProgress: suspend (found: Int) -> Unit = {}): Int {
        return withContext(Dispatchers.IO) {
            val credentials = try {
                // A null credentials string decodes as an empty object; a decode failure is logged
                // and rethrown wrapped.
                json.decodeFromString<BaiduCredentials>(source.credentials ?: "{}")
            } catch (e: Exception) {
                Timber.e(e, "Failed to parse Baidu credentials for source ${source.name}")
                throw IllegalStateException("Baidu credentials invalid", e)
            }
            val accessToken = tokenManager.accessToken ?: run {
                Timber.e("Baidu scan: not authenticated for source ${source.name}")
                throw IllegalStateException("Baidu authentication required")
            }

            // A non-blank scope locator wins; a null scope or a blank locator falls back to the
            // credentials' root path.
            val scopeLocator = scope?.locatorValue?.takeIf { it.isNotBlank() } ?: credentials.rootPath
            Timber.i("[ScopeScan] start sourceId=${source.id} sourceType=BAIDUPAN scopeId=${scope?.scopeId} locator=$scopeLocator display=${scope?.displayPath}")

            var videoCount = 0
            // A FIFO queue gives a breadth-first walk, and visitedDirs keeps a path queued twice
            // from being listed again.
            val dirQueue = ArrayDeque<String>()
            dirQueue.addLast(scopeLocator)
            val visitedDirs = mutableSetOf<String>()
            var totalScanned = 0
            val MAX_DIRS = 5000

            // Batch processing
            val videoBatch = mutableListOf<BaiduFile>()
            var lastReportTime = 0L
            val reportIntervalMs = 500L

            while (dirQueue.isNotEmpty()) {
                // The check runs before dequeuing, so the scan fails only when 5000 folders have
                // been listed and the queue still holds entries.
                if (totalScanned >= MAX_DIRS) {
                    Timber.w("Baidu scan: max directory limit reached ($MAX_DIRS)")
                    throw IllegalStateException("Baidu scan directory limit reached: $MAX_DIRS")
                }

                val currentDir = dirQueue.removeFirst()
                if (currentDir in visitedDirs) continue
                visitedDirs.add(currentDir)
                totalScanned++

                try {
                    // start goes 0, 200, 400 and so on, and a page shorter than 200 ends the
                    // folder; a folder of exactly 200 entries costs one extra request that returns
                    // an empty page.
                    var start = 0
                    val pageSize = 200
                    while (true) {
                        val response = api.getFileList(accessToken = accessToken, dir = currentDir, start = start, limit = pageSize)
                        if (response.errno != 0) {
                            Timber.e("Baidu file list error: errno=${response.errno}, dir=$currentDir")
                            throw IllegalStateException("Baidu directory listing failed: errno=${response.errno}")
                        }

                        for (file in response.list) {
                            // Non-folder entries with category 1 count as videos; folders are
                            // queued unless already visited, and anything else is skipped.
                            if (file.category == 1 && file.isdir == 0) {
                                videoBatch.add(file)
                                videoCount++

                                // Batch processing
                                if (videoBatch.size >= BATCH_SIZE) {
                                    // Passes a copy because the shared buffer is cleared right
                                    // after.
                                    processVideoBatch(videoBatch.toList(), source, scope)
                                    // Throttle progress reporting
                                    val now = System.currentTimeMillis()
                                    // lastReportTime starts at 0, so the first flush always
                                    // reports; a flush within 500 ms of the last report is silent,
                                    // e.g. flushes at t and t+300 report only at t.
                                    if (now - lastReportTime > reportIntervalMs) {
                                        onProgress(videoCount)
                                        lastReportTime = now
                                    }
                                    videoBatch.clear()
                                }
                            } else if (file.isdir == 1 && file.path !in visitedDirs) {
                                dirQueue.addLast(file.path)
                            }
                        }
                        if (response.list.size < pageSize) break
                        start += pageSize
                    }
                } catch (ce: CancellationException) {
                    // Cancellation is rethrown without the error log; other failures are logged
                    // with the folder and rethrown, ending the whole scan.
                    throw ce
                } catch (e: Exception) {
                    Timber.e(e, "Baidu scan failed for directory: $currentDir")
                    throw e
                }
            }

            // Process remaining videos, then send the final progress report
            if (videoBatch.isNotEmpty()) {
                // Either branch sends exactly one final onProgress with the full count, so the
                // caller sees the total even when throttling skipped the last flush.
                processVideoBatch(videoBatch.toList(), source, scope)
                onProgress(videoCount)
                videoBatch.clear()
            } else {
                onProgress(videoCount)
            }

            Timber.i("Baidu scan complete: source=${source.name}, dirs=$totalScanned, videos=$videoCount")
            videoCount
        }
    }

    /**
     * Process a batch of video files
     */
    private suspend fun processVideoBatch(
        batch: List<BaiduFile>,
        source: MediaSourceEntity,
        scope: ScanScopeInput? = null,
    ) {
        val mediaToSave = mutableListOf<MediaEntity>()
        val seenPaths = mutableListOf<String>()
        // Track files that need recovery due to incomplete scraping
        val filesNeedingRecovery = mutableListOf<String>()

        batch.forEach { file ->
            val stableId = "baidu://${file.fsId}${file.path}"
            val existing = localMediaRepository.findMediaByTitle(stableId, source.id)

            if (existing == null) {
                val stableTitle = com.garretec.tv.util.FileNameParser.parse(file.serverFilename)
                // For /TV/Show/E01.mkv this yields /TV/Show; a path with no slash gets an empty
                // parent.
                val showDir = if (file.path.contains("/")) file.path.substringBeforeLast("/", file.path) else ""

                val entity = MediaEntity(
                    localPath = stableId,
                    sourceId = source.id,
                    title = stableTitle.title,
                    mediaType = if (stableTitle.isTvShow) "tv" else "movie",
                    seriesName = if (stableTitle.isTvShow) stableTitle.title else null,
                    seasonNumber = stableTitle.season,
                    episodeNumber = stableTitle.episode,
                    year = stableTitle.year,
                    dateAdded = System.currentTimeMillis(),
                    lastScanned = System.currentTimeMillis(),
                    sourceType = SourceType.BAIDUPAN,
                    remoteUrl = file.path,
                    parentPath = showDir,
                    fileSize = file.size,
                    videoIdentity = stableTitle.videoIdentity,
                    audioIdentity = stableTitle.audioIdentity,
                    hdrIdentity = stableTitle.hdrIdentity,
                    scopeId = scope?.scopeId
                )
                mediaToSave.add(entity)
            } else {
                // Only already-stored files are marked seen here; new ones carry scopeId on the
                // entity instead.
                if (scope != null) {
                    seenPaths.add(stableId)
                }
                // File was previously saved but scraping was incomplete
                val needsRecovery = existing.lastScrapeDate == null ||
                    existing.posterPath.isNullOrBlank()
                // A stored file counts as unscraped when it has no scrape date or a blank poster
                // path.
                if (needsRecovery) {
                    Timber.d("[BAIDU_RECOVERY] Found unscraped file: ${file.serverFilename}, lastScrapeDate=${existing.lastScrapeDate}, posterPath=${existing.posterPath}")
                    filesNeedingRecovery.add(stableId)
                }
            }
        }

        if (mediaToSave.isNotEmpty()) {
            localMediaRepository.upsertMediaList(mediaToSave)
            Timber.i("Baidu scan: batch saved ${mediaToSave.size} videos")
        }
        // Stamps the known files with the current time for this source and scope; the DAO returns
        // how many it marked.
        if (scope != null && seenPaths.isNotEmpty()) {
            val markedCount = mediaDao.markScopeFilesSeen(source.id, scope.scopeId, seenPaths, System.currentTimeMillis())
            Timber.i("[ScopeScan] marked seen sourceId=${source.id} scopeId=${scope.scopeId} count=$markedCount")
        }
        // Log files needing recovery
        if (filesNeedingRecovery.isNotEmpty()) {
            Timber.i("[BAIDU_RECOVERY] 发现 ${filesNeedingRecovery.size} 个未刮削文件，将重新尝试刮削")
        }

        // Only new records pass through VideoFilter; recovery paths skip it, and distinct drops a
        // path present in both lists.
        val filteredMedia = mediaToSave.filter { media -> VideoFilter.isPlayableEntity(media) }

        val premiumScrapePaths = filteredMedia.map { media -> media.localPath }

        // Add recovery files to the scrape list
        val allPathsToScrape = (premiumScrapePaths + filesNeedingRecovery).distinct()

        // Log scrape attempt with detail
        val notPlayable = mediaToSave.count { media ->
            val isVideo = media.mediaType == "video" || media.mediaType == "movie" || media.mediaType == "tv"
            // Every new entity here is typed tv or movie, so this equals the number of new records
            // the filter dropped.
            isVideo && !VideoFilter.isPlayableEntity(media)
        }
        Timber.i("🔍 [BAIDU_SCRAPE] 批处理统计: 新文件=${mediaToSave.size}, 未刮削恢复=${filesNeedingRecovery.size}, 过滤=$notPlayable, 最终刮削=${allPathsToScrape.size}")
        if (allPathsToScrape.isNotEmpty()) Timber.i("🔍 [BAIDU_SCRAPE] 准备启动异步刮削: ${allPathsToScrape.size} 个文件, sourceId=${source.id}, 示例: ${allPathsToScrape.take(3).map { it.substringAfterLast('/') }}")

        if (allPathsToScrape.isNotEmpty()) {
            // Scrape asynchronously in the background after a short delay
            scannerScope.launch(Dispatchers.IO) {
                // The lookup's result is discarded, and any exception is only logged, so a failed
                // lookup never reaches scan.
                try {
                    Timber.i("🔍 [BAIDU_SCRAPE] 异步刮削开始: sourceId=${source.id}")
                    delay(SCRAPE_START_DELAY_MS)
                    localMediaRepository.findMediaByIds(allPathsToScrape, source.id)
                    Timber.i("🔍 [BAIDU_SCRAPE] 异步刮削完成: sourceId=${source.id}")
                } catch (e: Exception) {
                    Timber.e(e, "🔍 [BAIDU_SCRAPE] 异步刮削失败: sourceId=${source.id}")
                }
            }
        } else {
            Timber.w("🔍 [BAIDU_SCRAPE] 没有需要刮削的文件（新文件=${mediaToSave.size}, 可能被过滤器过滤）")
            if (mediaToSave.isNotEmpty()) {
                Timber.d("🔍 [BAIDU_SCRAPE] 过滤详情: 跳过=$notPlayable")
            }
        }
    }
}
