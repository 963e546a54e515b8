/*
 * Walks a WebDAV source breadth-first from an optional scope folder and turns the video files it
 * finds into media records. scanSource builds a server config from the source's JSON credentials
 * and tests the connection. It then lists folders through webDavClient.headRequest, queueing
 * subfolders and handing video files to scanFiles in groups of BATCH_SIZE. scanFiles skips paths
 * already stored for the source and upserts new rows. It stamps existing paths as seen for the
 * scope, then launches a background job on scannerScope for new playable paths plus stored ones
 * with no scrape date or poster.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.ScanScopeInput
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.network.webdav.ServerConfig
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.network.webdav.WebDavFile
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.util.FileNameParser
import java.util.ArrayDeque
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import timber.log.Timber

/**
 * Holds the batch size and the video check that the scanSource extension below relies on;
 * scannerScope must outlive a scan, because the scrape job launched from scanFiles is not awaited.
 */
class WebDavScanner(
    internal val webDavClient: WebDavClient,
    internal val credentialsRepo: NetworkCredentialsRepository,
    private val localMediaRepository: LocalMediaRepository,
    private val mediaDao: MediaDao,
    private val scannerScope: CoroutineScope
) {
    // 批量大小
    internal val BATCH_SIZE = 10

    /**
     * 判断文件名是否是视频文件
     */
    fun isVideoFile(fileName: String): Boolean {
        val videoExtensions = setOf(
            "mp4", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v",
            "ts", "rmvb", "m2ts", "mpg", "mpeg"
        )
        // A name with no dot yields an empty extension and so false; "Movie.MKV" gives "mkv" and
        // matches, while "show.tar.gz" gives only "gz" and does not.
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
            if (existing != null) {
                // Seen paths are gathered only for scoped scans and only for rows that already
                // exist; new rows get the scope id directly in the entity instead.
                if (input != null) scopeSeenPaths += file.path

                // 🔍 增量扫描恢复机制 - 检查已存在但未刮削成功的记录
                // 条件：lastScrapeDate 为 null 或者 posterPath 为空
                val needsScrape = existing.lastScrapeDate == null ||
                    existing.posterPath.isNullOrBlank()

                // A stored row is queued again when lastScrapeDate is null or posterPath is null
                // or blank.
                if (needsScrape) {
                    unscrapedPaths += file.path
                    Timber.d(
                        "[WEBDAV_RECOVERY] Found unscraped file: ${file.name}, " +
                        "lastScrapeDate=${existing.lastScrapeDate}, posterPath=${existing.posterPath}"
                    )
                }
                // Existing rows are never rebuilt or re-inserted here, so changes to size or
                // parsed metadata are not picked up.
                continue
            }

            // 构建完整 URL
            val fullUrl = webDavClient.normalizeUrl(file.path)

            // 从文件名解析
            val parsed = FileNameParser.parse(file.name)

            // 从 WebDAV 相对路径中截取子路径
            val subFolder = if (file.path.contains("/")) {
                // The parent path is everything before the last slash: "Movies/2020/a.mkv" gives
                // "Movies/2020", and a bare "a.mkv" gives "".
                file.path.substringBeforeLast("/", "")
            } else {
                ""
            }

            // Whether the row is a movie or a TV episode comes only from the file-name parse, and
            // for TV the parsed title doubles as the series name.
            val mediaEntity = MediaEntity(
                localPath = file.path, // WebDAV 用相对路径
                sourceId = entity.id,
                title = parsed.title,
                year = parsed.year,
                mediaType = if (parsed.isTvShow) "tv" else "movie",
                seriesName = if (parsed.isTvShow) parsed.title else null,
                seasonNumber = parsed.season,
                episodeNumber = parsed.episode,
                dateAdded = System.currentTimeMillis(),
                lastScanned = System.currentTimeMillis(),
                sourceType = SourceType.WEBDAV,
                remoteUrl = fullUrl,
                parentPath = subFolder,
                fileSize = file.size,
                videoIdentity = parsed.videoIdentity,
                audioIdentity = parsed.audioIdentity,
                hdrIdentity = parsed.hdrIdentity,
                scopeId = input?.scopeId
            )

            mediaBatch += mediaEntity
        }

        // 插入新条目
        if (mediaBatch.isNotEmpty()) {
            // All new entities from this batch go to the repository in one call; when every file
            // already existed, nothing is written.
            localMediaRepository.upsertMediaList(mediaBatch)
            Timber.i(
                "🔄 [BatchSave] Persisted ${mediaBatch.size} new videos to DB"
            )
        }

        if (input != null && scopeSeenPaths.isNotEmpty()) {
            // The DAO returns how many rows it stamped, which is only logged.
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

        // distinct() drops a path that is both new and unscraped, so it is queued once; summary
        // holds at most the first three paths.
        if (allPathsToScrape.isNotEmpty()) {
            val summary = allPathsToScrape.take(3).joinToString(" | ")
            // 在 IO 协程中执行渐进式刮削
            scannerScope.launch(Dispatchers.IO) {
                // This runs in a launched coroutine, so scanFiles returns before it starts, and an
                // exception inside it goes to scannerScope rather than to the caller.
                ProgressiveScrapeCoroutine(
                    allPathsToScrape = allPathsToScrape,
                    newPaths = newPaths,
                    unscrapedPaths = unscrapedPaths,
                    summary = summary,
                    localMediaRepository = localMediaRepository,
                    entity = entity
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
    entity: MediaSourceEntity
) {
    // Every collected path goes through one batch scrape of the source.
    localMediaRepository.findMediaByIds(allPathsToScrape, entity.id)
}

/**
 * Returns the number of video files seen during the traversal, counting files that were already
 * stored, not just newly inserted rows; onProgress receives the same running count.
 */
internal suspend fun WebDavScanner.scanSource(
    source: MediaSourceEntity,
    scope: ScanScopeInput?,
    onProgress: suspend (Int) -> Unit
): Int {
    val config = try {
        // Null credentials parse as an empty object, which leaves the username and password empty.
        val credentialsStr = source.credentials ?: "{}"
        val credsJson = Json { ignoreUnknownKeys = true }.parseToJsonElement(credentialsStr).jsonObject
        val username = credsJson["username"]?.jsonPrimitive?.content ?: ""
        val secure = credsJson["secure"]?.jsonPrimitive?.content
        // Only the literal string "true" in "secure" makes the password come from credentialsRepo;
        // otherwise the plain "password" field is used, for example
        // {"username":"u","password":"p"}.
        val password = if (secure == "true") {
            credentialsRepo.getPassword(source.id)
        } else {
            credsJson["password"]?.jsonPrimitive?.content ?: ""
        }
        ServerConfig(
            url = source.baseUrl,
            username = username,
            password = password
        )
    } catch (e: Exception) {
        Timber.e(e, "Failed to parse credentials for source ${source.name}, falling back to empty credentials")
        // Any parse or lookup failure keeps the base URL but uses empty credentials, so the scan
        // still proceeds to the connection test.
        ServerConfig(source.baseUrl, "", "")
    }

    Timber.i(
        "[ScopeScan] start sourceId=%s sourceType=WEBDAV scopeId=%s locatorType=%s locator=%s display=%s",
        source.id, scope?.scopeId, scope?.locatorType, scope?.locatorValue, scope?.displayPath
    )

    // 1. Test Connection
    try {
        webDavClient.testConnection(config)
    } catch (e: Exception) {
        Timber.e(e, "Failed to connect to WebDAV server: ${e.message}")
        // A failed connection test is rethrown as IllegalStateException before any folder is
        // listed.
        throw IllegalStateException("WebDAV connection failed", e)
    }

    // 2. Scan Files
    val foldersToScan = ArrayDeque<String>()
    // Subfolder keys are trimmed of slashes, so the same folder reached with different slashes is
    // listed once.
    val visitedFolders = mutableSetOf<String>()
    val batch = mutableListOf<WebDavFile>()
    var savedCount = 0
    var lastUpdateTime = 0L
    val updateInterval = 500L // Throttle progress updates to 500ms
    
    // Breadth-first traversal with visited check to prevent infinite loops
    var scanDepth = 0 // Number of folders scanned so far
    // Counts folders actually listed; reaching 5000 throws instead of returning a partial count,
    // and files still in the batch are not passed to scanFiles.
    val maxScanDepth = 5000 // Safety limit

    // Without a scope the walk starts at the empty relative path, meaning the base URL itself.
    val initialPath = scope?.locatorValue ?: ""
    foldersToScan.add(initialPath)

    while (foldersToScan.isNotEmpty()) {
        if (scanDepth >= maxScanDepth) {
            Timber.w("Max scan depth/limit reached ($maxScanDepth folders). Stopping scan.")
            throw IllegalStateException("WebDAV scan directory limit reached: $maxScanDepth")
        }
        val currentFolder = foldersToScan.removeFirst()
        
        // Avoid re-scanning the same folder
        if (visitedFolders.contains(currentFolder)) continue
        visitedFolders.add(currentFolder)
        scanDepth++
        
        // Extract what WebDavClient expects for `listFiles` (the relative path from the base URL).
        // If our folder is `music/FLAC` and base url is `192.168.1.15:5244/music`, we must pass `FLAC` to listFiles.
        val relativePath = try {
            if (currentFolder.isEmpty()) {
                ""
            } else {
                val baseUri = java.net.URI(source.baseUrl)
                val basePath = baseUri.path.trim('/')
                val targetFolder = currentFolder.trim('/')
                
                if (targetFolder.startsWith(basePath) && targetFolder != basePath) {
                    targetFolder.removePrefix(basePath).trim('/')
                } else if (targetFolder == basePath) {
                    ""
                } else {
                    targetFolder
                }
            }
        } catch (e: Exception) {
            // A base URL that java.net.URI rejects makes the untrimmed folder path go to the
            // client as-is.
            currentFolder // fallback to absolute path if URI parsing fails
        }
        
        try {
            Timber.w("🔍 [SCAN LOOP] Processing: /$currentFolder (Relative: '$relativePath', Queue: ${foldersToScan.size})")

            // The result of headRequest is used as the directory listing; each entry carries a
            // path, a name and a directory flag.
            val files = webDavClient.headRequest(relativePath)
            Timber.w("✅ listFiles SUCCESS. Items: ${files.size} for /$currentFolder")

            for (file in files) {
                if (file.isDirectory) {
                    // Normalize the directory path before queueing it
                    val subFolder = file.path.trim('/')
                    if (!visitedFolders.contains(subFolder)) {
                        Timber.i("WebDAV: Found new directory, adding to queue: /$subFolder")
                        foldersToScan.add(subFolder)
                    }
                } else if (isVideoFile(file.name)) {
                    Timber.i("WebDAV: Found video file: ${file.name} (Path: ${file.path})")
                    batch.add(file)
                    savedCount++
                    
                    if (batch.size >= BATCH_SIZE) {
                        // A copy of the batch is passed so that the clear() that follows does not
                        // change the list scanFiles is using.
                        scanFiles(batch.toList(), source, scope)

                        // Throttled UI update
                        val now = System.currentTimeMillis()
                        // Progress is reported only after a full batch and only if more than 500
                        // ms have passed; because lastUpdateTime starts at 0, the first full batch
                        // always reports.
                        if (now - lastUpdateTime > updateInterval) {
                            onProgress(savedCount)
                            lastUpdateTime = now
                            Timber.d("🔄 [SCAN] Throttled progress update: $savedCount")
                        }
                        batch.clear()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general handler so it is not logged as a listing
            // failure.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "❌ listFiles FAILED for: $currentFolder")
            // Any other error on one folder is logged and rethrown, which ends the whole scan and
            // leaves the current partial batch unsaved.
            throw e
        }
    }

    if (batch.isNotEmpty()) {
        // Flushes the last fewer-than-BATCH_SIZE files so they are saved too.
        scanFiles(batch.toList(), source, scope)
        batch.clear()
    }
    
    // Final save count
    onProgress(savedCount)

    Timber.i("WebDAV scan complete for ${source.name}. Scanned $scanDepth folders, Saved $savedCount videos.")
    // This is the same value passed to the final onProgress call.
    return savedCount
}
