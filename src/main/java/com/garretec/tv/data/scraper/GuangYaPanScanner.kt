package com.garretec.tv.data.scraper

import com.google.gson.Gson
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.guangya.dto.GuangYaCredentials
import com.garretec.tv.data.network.guangya.dto.GuangYaFileItem
import com.garretec.tv.data.network.guangya.dto.GuangYaRemoteUrl
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.JunkDetector
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 光鸭云盘媒体扫描器
 *
 * 递归枚举指定 fileId 目录下的文件，找视频：
 * - 过滤 fileType=2 且 resType=1 的视频文件（resType=2 是子目录）
 * - 从 fileName 提取标题/季/集（使用 FileNameParser）
 * - 生成 URI: guangya://{fileId}
 * - 批量插入数据库
 * - 每批保存后启动异步刮削
 */
class GuangYaPanScanner(
    private val guangYaPanRepository: GuangYaPanRepository,
    private val localMediaRepository: LocalMediaRepository,
    private val mediaDao: MediaDao,
    private val scannerScope: CoroutineScope
) {

    /**
     * Number of video entries gathered before processVideoBatch runs; a final partial batch is
     * flushed after traversal ends.
     */
    private val batchSize = 10

    private val gson = Gson()

    // 光鸭 remoteUrl JSON 中曾保存过原始文件名（修复旧脏数据用）
    private fun hasStoredOriginalFileName(media: MediaEntity): Boolean {
        // Malformed JSON is caught by runCatching and a null parse result fails the ?. chain, so
        // both count as no stored file name.
        return runCatching {
            gson.fromJson(media.remoteUrl, GuangYaRemoteUrl::class.java)?.fileName?.isNotBlank() == true
        }.getOrDefault(false)
    }

    // 旧的标题是否是有效标题（不是 fileId / guangya 等占位符）
    private fun isValidStoredTitle(title: String, fileId: String): Boolean {
        val trimmed = title.trim()
        if (trimmed.isBlank()) return false
        // Only reached for non-empty text, because all() on an empty string would return true.
        if (trimmed.all { it.isDigit() }) return false
        if (trimmed.equals(fileId, ignoreCase = true)) return false
        val lower = trimmed.lowercase()
        if (lower == "guangya:" || lower == "guangya:/" || lower == "cloud media" || lower.startsWith("guangya://")) return false
        if (JunkDetector.isSevereJunkTitle(trimmed)) return false
        return true
    }

    // 判断是否需要重新解析文件名
    private fun needsStoredTitleRepair(media: MediaEntity, file: GuangYaFileItem): Boolean {
        // A repair is only worth attempting when the stored title is bad and there is a non-blank
        // file name to parse instead.
        return !isValidStoredTitle(media.title, file.fileId) && file.fileName.isNotBlank()
    }

    /**
     * Splits one batch into new rows and rows to update, persists both, marks scope rows seen,
     * then queues scrape-related work without waiting for it.
     */
    private suspend fun processVideoBatch(files: List<GuangYaFileItem>, source: MediaSourceEntity, scope: ScanScopeInput?) {
        val mediaList = mutableListOf<MediaEntity>()
        val mediaToUpdate = mutableListOf<MediaEntity>()
        val seenPathsInThisScope = mutableListOf<String>()
        val unscrapedFilePaths = mutableListOf<String>()

        for (file in files) {
            val uri = "guangya://${file.fileId}"
            val existingMedia = localMediaRepository.findMediaByTitle(uri, source.id)

            if (existingMedia != null) {
                val hasStoredOriginalFileName = hasStoredOriginalFileName(existingMedia)
                val needsStoredTitleRepair = needsStoredTitleRepair(existingMedia, file)
                if (scope != null) {
                    // Only already-stored rows are marked seen here; new rows carry scope.scopeId
                    // in the entity itself.
                    seenPathsInThisScope.add(uri)
                }

                // Existing rows are rewritten when remoteUrl lacks a file name or the title is a
                // placeholder. For example, a stored title equal to the fileId with a good
                // remoteUrl only gets its title repaired and keeps its remoteUrl.
                if (!hasStoredOriginalFileName || needsStoredTitleRepair) {
                    val parsed = if (needsStoredTitleRepair) FileNameParser.parse(file.fileName) else null
                    // The parsed title must pass the same validity check, otherwise the old title,
                    // year, type and episode fields are kept.
                    val correctedTitle = parsed?.title?.takeIf { isValidStoredTitle(it, file.fileId) }
                    val correctedSeriesTitle = correctedTitle?.takeIf { parsed?.isTvShow == true }
                    val remoteUrlJson = if (hasStoredOriginalFileName) {
                        existingMedia.remoteUrl
                    } else {
                        gson.toJson(GuangYaRemoteUrl(
                            fileId = file.fileId,
                            bizId = file.bizId ?: "",
                            fileName = file.fileName
                        ))
                    }
                    // Year, type, season and episode change together with the title only when a
                    // corrected title exists. Each identity field takes any non-null parsed value
                    // even without a corrected title. lastScanned is always refreshed.
                    mediaToUpdate.add(existingMedia.copy(
                        title = correctedTitle ?: existingMedia.title,
                        year = if (correctedTitle != null) parsed?.year else existingMedia.year,
                        mediaType = if (correctedTitle != null) {
                            if (parsed?.isTvShow == true) "tv" else "movie"
                        } else existingMedia.mediaType,
                        seriesName = correctedSeriesTitle ?: existingMedia.seriesName,
                        seasonNumber = if (correctedTitle != null) parsed?.season else existingMedia.seasonNumber,
                        episodeNumber = if (correctedTitle != null) parsed?.episode else existingMedia.episodeNumber,
                        lastScanned = System.currentTimeMillis(),
                        remoteUrl = remoteUrlJson,
                        videoIdentity = parsed?.videoIdentity ?: existingMedia.videoIdentity,
                        hdrIdentity = parsed?.hdrIdentity ?: existingMedia.hdrIdentity,
                        audioIdentity = parsed?.audioIdentity ?: existingMedia.audioIdentity
                    ))
                    if (needsStoredTitleRepair) {
                        Timber.w("[GuangYa] Repaired stored title for fileId=${file.fileId}: '${existingMedia.title}' -> '${parsed?.title}'")
                    }
                }

                // 检查文件是否需要刮削（之前失败的）
                if (existingMedia.lastScrapeDate == null || existingMedia.posterPath.isNullOrBlank()) {
                    Timber.d("[GUANGYA_RECOVERY] Found unscraped file: ${file.fileName}, lastScrapeDate=${existingMedia.lastScrapeDate}, posterPath=${existingMedia.posterPath}")
                    // A row with no scrape date or a blank poster path joins the retry list,
                    // whether or not it was just repaired.
                    unscrapedFilePaths.add(uri)
                }
            } else {
                // New files are parsed once, and the parsed title also becomes seriesName when the
                // name looks like a TV episode.
                val parsed = FileNameParser.parse(file.fileName)

                val remoteUrlJson = gson.toJson(GuangYaRemoteUrl(
                    fileId = file.fileId,
                    bizId = file.bizId ?: "",
                    fileName = file.fileName
                ))

                mediaList.add(
                    MediaEntity(
                        localPath = uri,
                        sourceId = source.id,
                        title = parsed.title,
                        year = parsed.year,
                        mediaType = if (parsed.isTvShow) "tv" else "movie",
                        seriesName = if (parsed.isTvShow) parsed.title else null,
                        seasonNumber = parsed.season,
                        episodeNumber = parsed.episode,
                        sourceType = SourceType.GUANGYAPAN,
                        remoteUrl = remoteUrlJson,
                        parentPath = file.parentId ?: "",
                        fileSize = file.fileSize,
                        scopeId = scope?.scopeId,
                        videoIdentity = parsed.videoIdentity,
                        hdrIdentity = parsed.hdrIdentity,
                        audioIdentity = parsed.audioIdentity
                    )
                )
            }
        }

        if (mediaList.isNotEmpty()) {
            // Inserts go before updates and seen-marking, so one batch is persisted in a fixed
            // order.
            localMediaRepository.upsertMediaList(mediaList)
            Timber.i("[GuangYa] Scan: batch saved ${mediaList.size} videos")
        }

        if (mediaToUpdate.isNotEmpty()) {
            localMediaRepository.saveMediaBatch(mediaToUpdate)
            Timber.i("[GuangYa] Scan: backfilled metadata for ${mediaToUpdate.size} videos")
        }

        if (scope != null && seenPathsInThisScope.isNotEmpty()) {
            // Stamps the URIs of existing rows in this scope with the current time.
            val marked = mediaDao.markScopeFilesSeen(source.id, scope.scopeId, seenPathsInThisScope, System.currentTimeMillis())
            Timber.i("[ScopeScan] marked seen sourceId=%s scopeId=%s count=%d", source.id, scope.scopeId, marked)
        }

        if (unscrapedFilePaths.isNotEmpty()) {
            Timber.i("[GUANGYA_RECOVERY] Found ${unscrapedFilePaths.size} unscraped files; retrying scrape")
        }

        // Only new rows that VideoFilter accepts are queued. The check uses the original file
        // name, or the URI when no matching file is found.
        val savedPaths = mediaList.filter { entity ->
            val name = files.firstOrNull { "guangya://${it.fileId}" == entity.localPath }?.fileName ?: entity.localPath
            VideoFilter.isPlayableVideo(entity.fileSize, name, entity.mediaType)
        }.map { it.localPath }
        // distinct keeps a URI from being queued twice if it lands in both lists.
        val pathsToScrape = (savedPaths + unscrapedFilePaths).distinct()

        if (pathsToScrape.isNotEmpty()) {
            // Fire-and-forget: the batch call returns immediately and errors inside this coroutine
            // are only logged, never passed back to scan.
            scannerScope.launch(Dispatchers.Default) {
                try {
                    Timber.i("[GUANGYA_SCRAPE] Async scrape start: total=${pathsToScrape.size}, new=${savedPaths.size}, recovery=${unscrapedFilePaths.size}, sourceId=${source.id}")
                    // 稍作延迟再触发刮削
                    delay(100L)
                    localMediaRepository.findMediaByIds(pathsToScrape, source.id)
                } catch (e: Exception) {
                    Timber.e(e, "[GUANGYA_SCRAPE] Async scrape failed: sourceId=${source.id}")
                }
            }
        }
    }

    /**
     * 扫描光鸭云盘媒体
     * @param source 媒体源
     * @param onProgress 进度回调（已扫描文件数）
     * @return 总视频数量
     */
    suspend fun scan(source: MediaSourceEntity, scope: ScanScopeInput? = null, onProgress: suspend (Int) -> Unit = {}): Int = withContext(Dispatchers.Default) {
        // Null credentials are read as "{}". A parse failure becomes an IllegalStateException, so
        // the scan stops before any network call.
        val credentials = try {
            gson.fromJson(source.credentials ?: "{}", GuangYaCredentials::class.java)
        } catch (e: Exception) {
            Timber.e(e, "[GuangYa] Failed to parse credentials for source ${source.name}")
            throw IllegalStateException("GuangYa credentials invalid", e)
        }

        // Listing needs an active login; the check runs only after credentials parse.
        if (!guangYaPanRepository.isLoggedIn()) {
            Timber.e("[GuangYa] Scan: not authenticated for source ${source.name}")
            throw IllegalStateException("GuangYa authentication required")
        }

        // Folder ids are nullable because the starting folder may be null, and null is tracked in
        // visited like any other id.
        val visited = mutableSetOf<String?>()
        val pending = ArrayDeque<String?>()
        val batch = mutableListOf<GuangYaFileItem>()
        var videoCount = 0
        var dirCount = 0
        var lastProgressReport = 0L

        // With a scope and a blank locator, rootFileId is used. Without a scope the whole
        // expression is null, so listing starts from a null parent id. A blank result is also
        // turned into null.
        val initialParentId = scope?.locatorValue?.ifBlank { credentials.rootFileId }
        pending.addLast(initialParentId?.takeIf { it.isNotBlank() })
        Timber.i("[ScopeScan] start sourceId=%s sourceType=GUANGYAPAN scopeId=%s locator=%s display=%s", source.id, scope?.scopeId, scope?.locatorValue, scope?.displayPath)

        while (pending.isNotEmpty()) {
            // The check runs before each dequeue, so with 5000 folders already listed and more
            // pending the scan throws instead of returning a partial count.
            if (dirCount >= MAX_DIRS) {
                Timber.w("[GuangYa] Scan: max directory limit reached ($MAX_DIRS)")
                throw IllegalStateException("GuangYa scan directory limit reached: $MAX_DIRS")
            }
            val currentFolder = pending.removeFirst()
            // A folder enqueued twice is skipped on its second removal and does not count toward
            // dirCount.
            if (!visited.add(currentFolder)) continue
            dirCount++

            var page = 0
            // Pages hold 100 entries from page 0. For total=250, the loop lists pages 0, 1 and 2,
            // then page becomes 3 and 300 >= 250 ends it.
            while (page < MAX_PAGES_PER_DIR) {
                try {
                    val response = guangYaPanRepository.getFileList(currentFolder, page, 100).getOrElse { error ->
                        Timber.e(error, "[GuangYa] File list failed: parentId=$currentFolder")
                        throw error
                    }
                    // A null code counts as success; only an explicit non-zero code fails.
                    if (response.code != null && response.code != 0) {
                        Timber.e("[GuangYa] File list error: code=${response.code}, parentId=$currentFolder")
                        throw IllegalStateException("GuangYa directory listing failed: code=${response.code}")
                    }
                    val data = response.data
                        ?: throw IllegalStateException("GuangYa directory listing returned no data for parentId=$currentFolder")

                    for (file in data.list) {
                        // resType 2 entries are folders and are handled by the loop below.
                        if (file.fileType == 2 && file.resType == 1) {
                            videoCount++
                            batch.add(file)
                            if (batch.size >= batchSize) {
                                // A copy is passed because batch is cleared and reused right
                                // after.
                                processVideoBatch(batch.toList(), source, scope)

                                // 节流进度回调
                                val now = System.currentTimeMillis()
                                // lastProgressReport starts at 0, so the first full batch always
                                // reports, and later reports need more than 500 ms between them.
                                if (now - lastProgressReport > PROGRESS_THROTTLE_MS) {
                                    onProgress(videoCount)
                                    lastProgressReport = now
                                }
                                batch.clear()
                            }
                        }
                    }

                    // 广度优先遍历子目录
                    for (file in data.list) {
                        // Only already-listed folders are filtered here; duplicates still pending
                        // are dropped when dequeued.
                        if (file.resType == 2 && !visited.contains(file.fileId)) {
                            pending.addLast(file.fileId)
                        }
                    }

                    page++
                    if (data.list.isEmpty() || page * 100 >= data.total) break
                } catch (e: Exception) {
                    // Cancellation is rethrown without logging; every other error is logged and
                    // also rethrown, ending the scan.
                    if (e is CancellationException) throw e
                    Timber.e(e, "[GuangYa] Scan failed for directory: $currentFolder")
                    throw e
                }
            }
        }

        // 写入剩余的视频
        if (batch.isNotEmpty()) {
            // The final flush is not throttled, and onProgress is called once more afterwards even
            // when nothing was left.
            processVideoBatch(batch.toList(), source, scope)
            batch.clear()
        }

        // 最终进度回调
        onProgress(videoCount)

        Timber.i("[GuangYa] Scan complete: source=${source.name}, dirs=$dirCount, videos=$videoCount")
        // The count includes every video entry found, both new and already stored.
        videoCount
    }

    companion object {
        /**
         * 1000 pages of 100 caps one folder at 100,000 entries; reaching the cap ends that
         * folder's listing without an error.
         */
        private const val MAX_PAGES_PER_DIR = 1000
        /**
         * Upper bound on distinct folders listed in one scan before it throws.
         */
        private const val MAX_DIRS = 5000
        private const val PROGRESS_THROTTLE_MS = 500L
        private const val SCRAPE_START_DELAY_MS = 100L
    }
}
