package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.network.webdav.WebDavFile
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.util.FileNameParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Turns WebDAV listings into MediaEntity rows and re-queues rows that are not fully scraped.
 * Scraping is started in scannerScope without waiting for it.
 */
class WebDavScanner(
    private val webDavClient: WebDavClient,
    private val credentialsRepo: NetworkCredentialsRepository,
    private val localMediaRepository: LocalMediaRepository,
    private val mediaDao: MediaDao,
    private val scannerScope: CoroutineScope
) {
    // 批量大小
    private val BATCH_SIZE = 10

    /**
     * 判断文件名是否是视频文件
     */
    fun isVideoFile(fileName: String): Boolean {
        // Matching uses only the extension and ignores case, so "Movie.MKV" matches. A name with
        // no dot yields "" and is rejected.
        val videoExtensions = setOf(
            "mp4", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v",
            "ts", "rmvb", "m2ts", "mpg", "mpeg"
        )
        val ext = fileName.substringAfterLast('.', "").lowercase()
        return ext in videoExtensions
    }

    /**
     * 从文件列表创建 MediaEntity 批量插入，并触发刮削
     */
    suspend fun scanFiles(
        files: List<WebDavFile>,
        entity: MediaSourceEntity,
        input: ScanScopeInput?
    ) {
        val mediaBatch = mutableListOf<MediaEntity>()
        val scopeSeenPaths = mutableListOf<String>()

        // 🔍 增量扫描恢复机制 - 额外收集未刮削成功的记录路径
        val unscrapedPaths = mutableListOf<String>()

        for (file in files) {
            // 去重检查
            val existing = localMediaRepository.findMediaByTitle(file.path, entity.id)
            // Existing rows are never reinserted. Their paths are only collected for scope
            // stamping and for another scrape.
            if (existing != null) {
                if (input != null) scopeSeenPaths += file.path

                // 🔍 增量扫描恢复机制 - 检查已存在但未刮削成功的记录
                // 条件：lastScrapeDate 为 null 或者 posterPath 为空
                val needsScrape = existing.lastScrapeDate == null ||
                    existing.posterPath.isNullOrBlank()

                // A row counts as unscraped if it was never scraped or got no poster, so a failed
                // earlier scrape is retried on the next scan.
                if (needsScrape) {
                    unscrapedPaths += file.path
                    Timber.d(
                        "[WEBDAV_RECOVERY] Found unscraped file: ${file.name}, " +
                        "lastScrapeDate=${existing.lastScrapeDate}, posterPath=${existing.posterPath}"
                    )
                }
                continue
            }

            // 构建完整 URL
            val fullUrl = webDavClient.normalizeUrl(file.path)

            // 从文件名解析
            val parsed = FileNameParser.parse(file.name)

            // 从 WebDAV 相对路径中截取子路径
            val subFolder = if (file.path.contains("/")) {
                file.path.substringAfterLast("/", file.path)
            } else {
                ""
            }

            // file.path is stored as localPath and also passed to the lookup above. Both must stay
            // the same string, or files get inserted twice.
            val mediaEntity = MediaEntity(
                localPath = file.path, // WebDAV 用相对路径
                sourceId = entity.id,
                title = parsed.title,
                year = parsed.year,
                type = if (parsed.isTvShow) "tv" else "movie",
                seriesTitle = if (parsed.isTvShow) parsed.title else null,
                seasonNumber = parsed.season,
                episodeNumber = parsed.episode,
                createdAt = System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis(),
                sourceType = SourceType.WEBDAV,
                webdavUrl = fullUrl,
                subFolder = subFolder,
                fileSize = file.size,
                videoIdentity = parsed.videoIdentity,
                audioIdentity = parsed.audioIdentity,
                hdrIdentity = parsed.hdrIdentity,
                scanLibraryId = input?.scopeId
            )

            mediaBatch += mediaEntity
        }

        // 插入新条目
        if (mediaBatch.isNotEmpty()) {
            // All new rows are written in one upsert after the loop, so an exception inside the
            // loop persists none of them.
            localMediaRepository.upsertMediaList(mediaBatch)
            Timber.i(
                "🔄 [BatchSave] Persisted ${mediaBatch.size} new videos to DB"
            )
        }

        // Only scoped scans stamp existing files as seen. New rows already carry the scope through
        // scanLibraryId.
        if (input != null && scopeSeenPaths.isNotEmpty()) {
            val stamped = mediaDao.markScopeFilesSeen(
                sourceId = entity.id,
                scanLibraryId = input.scopeId,
                filePaths = scopeSeenPaths,
                updatedAt = System.currentTimeMillis()
            )
            Timber.i(
                "[ScopeScan] marked seen sourceId=%s scopeId=%s count=%d",
                entity.id,
                input.scopeId,
                stamped
            )
        }

        // 触发刮削：收集本次新入库且可播放条目的路径
        val newPaths = mediaBatch.filter { VideoFilter.isPlayableEntity(it) }.map { it.localPath }

        // 🔍 增量扫描恢复机制：合并新路径和未刮削路径，一并进行刮削
        val allPathsToScrape = (newPaths + unscrapedPaths).distinct()

        // distinct removes paths found in both lists and keeps new paths first: [a,b] + [b,c]
        // gives [a,b,c].
        if (allPathsToScrape.isNotEmpty()) {
            // The summary holds at most the first three paths, joined with " | ".
            val summary = allPathsToScrape.take(3).joinToString(" | ")
            // 在 IO 协程中执行渐进式刮削
            scannerScope.launch(Dispatchers.IO) {
                // This is launched, not awaited. scanFiles returns once rows are saved, and
                // scraping continues on IO in scannerScope.
                ProgressiveScrapeCoroutine(
                    allPathsToScrape = allPathsToScrape,
                    newPaths = newPaths,
                    unscrapedPaths = unscrapedPaths,
                    summary = summary,
                    localMediaRepository = localMediaRepository,
                    entity = entity,
                    triggerProgressiveTmdbScraping = ::triggerProgressiveTmdbScraping
                )
            }
        }
    }
}

/**
 * 在后台对给定路径执行渐进式刮削。
 */
private suspend fun ProgressiveScrapeCoroutine(
    allPathsToScrape: List<String>,
    newPaths: List<String>,
    unscrapedPaths: List<String>,
    summary: String,
    localMediaRepository: LocalMediaRepository,
    entity: MediaSourceEntity,
    triggerProgressiveTmdbScraping: suspend (List<String>, MediaTypeScope, String, CoroutineScope) -> Unit
) {
    // Every collected path goes through one call with MEDIA_WITH_POSTER_ONLY and a freshly created
    // IO scope.
    triggerProgressiveTmdbScraping(
        allPathsToScrape,
        MediaTypeScope.MEDIA_WITH_POSTER_ONLY,
        summary,
        CoroutineScope(Dispatchers.IO)
    )
}
