/*
 * Keeps scanned media files, watch history, favorites and browse positions in the database's DAOs,
 * and maps many repository calls straight onto a single DAO query. Scanned files enter through
 * upsertMediaList. A scrape result is merged into the stored row by insertMediaEntry, and
 * reconcileScrapeStatusForBatch settles rows a batch left PENDING. Path lookups accept a stored or
 * requested path that carries a "?" suffix by falling back to matching the part before "?".
 * Favorites are marked with syncStatus strings ("PENDING_ADD", "PENDING_REMOVE"), and only
 * updatePlaybackPosition and replaceMediaList delete favorite rows. Helper objects such as
 * BatchScrapeRunner and SourceStatsCollector are built with this instance, and database and
 * tmdbScraper are internal so that code in the same module can reach them.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.entity.BrowsePosition
import com.garretec.tv.data.database.entity.Favorite
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.model.MediaItemWithUserData
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.VideoFilter
import com.garretec.tv.util.favoriteTypeOf
import com.garretec.tv.util.ImageCache
import com.garretec.tv.util.TitleFallback
import com.garretec.tv.util.VideoTypeResolver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Holds no mutable state of its own: every result is read from or written through database's DAOs,
 * so concurrent calls see only what the database itself orders.
 */
class LocalMediaRepositoryImpl(
    internal val database: AppDatabase,
    internal val tmdbScraper: MediaScraper,
    private val imageCacheManager: ImageCache,
    private val traktRepository: TraktRepository
) : LocalMediaRepository {

    /**
     * 批量媒体插入或更新
     *
     * 1. 按路径一次性查询已存在的项目
     * 2. 新项目插入，有变化的已有项目更新
     * 3. 通过 MediaDao.upsertBatch 一次性写入
     *
     * @param mediaList 要同步的媒体列表
     */
    override suspend fun upsertMediaList(mediaList: List<MediaEntity>) {
        // An empty list returns before any logging or query.
        if (mediaList.isEmpty()) return

        Timber.d("🔄 [SyncMedia] 开始同步 ${mediaList.size} 个媒体项...")

        try {
            // Only rows of the first item's sourceId are looked up, so an item from another source
            // is compared against that source's rows, or inserted when its path is not among them.
            val sourceId = mediaList.firstOrNull()?.sourceId ?: return

            // 1. 批量查询已存在的项目
            val localPaths = mediaList.map { it.localPath }
            // One query covers all paths. associateBy keeps the last row for a repeated localPath,
            // so each incoming item is compared with at most one stored row.
            val existingMediaList = database.mediaDao().getByPathsAndSourceIncludingHidden(localPaths, sourceId)
            val existingMediaMap = existingMediaList.associateBy { it.localPath }

            // 2. 分离需要插入和更新的项目
            val toInsert = mutableListOf<MediaEntity>()
            val toUpdate = mutableListOf<MediaEntity>()

            for (movie in mediaList) {
                // A path repeated in mediaList is checked against the same stored row each time. A
                // repeated new path is added to toInsert once per occurrence.
                val existingMedia = existingMediaMap[movie.localPath]

                if (existingMedia == null) {
                    // 新项目，插入
                    toInsert.add(movie)
                } else {
                    // 检查是否需要更新
                    val mediaTypeNeedsUpdate = existingMedia.mediaType != movie.mediaType
                    val seriesNeedsUpdate = existingMedia.seriesName != movie.seriesName ||
                            existingMedia.seasonNumber != movie.seasonNumber ||
                            existingMedia.episodeNumber != movie.episodeNumber
                    val docNeedsUpdate = existingMedia.isDocumentary != movie.isDocumentary
                    val videoNeedsUpdate = existingMedia.videoIdentity != movie.videoIdentity
                    val hdrNeedsUpdate = existingMedia.hdrIdentity != movie.hdrIdentity
                    val audioNeedsUpdate = existingMedia.audioIdentity != movie.audioIdentity
                    // A year only fills a gap and never replaces a stored one. For example, a
                    // stored 2019 with a scanned 2020 triggers no update, and if another field
                    // triggers one the copy still keeps 2019.
                    val yearNeedsUpdate = existingMedia.year == null && movie.year != null

                    val needsUpdate = mediaTypeNeedsUpdate ||
                            seriesNeedsUpdate ||
                            yearNeedsUpdate ||
                            docNeedsUpdate ||
                            videoNeedsUpdate ||
                            hdrNeedsUpdate ||
                            audioNeedsUpdate

                    // The copy keeps every scraped field of the stored row (title, tmdbId,
                    // artwork, scrapeStatus) and replaces only the scan-derived fields. Rows with
                    // no difference are not written, so their lastScanned stays as it was.
                    if (needsUpdate) {
                        // 准备更新
                        val updatedMedia = existingMedia.copy(
                            year = existingMedia.year ?: movie.year,
                            mediaType = movie.mediaType,
                            seriesName = movie.seriesName,
                            seasonNumber = movie.seasonNumber,
                            episodeNumber = movie.episodeNumber,
                            isDocumentary = movie.isDocumentary,
                            videoIdentity = movie.videoIdentity,
                            audioIdentity = movie.audioIdentity,
                            hdrIdentity = movie.hdrIdentity,
                            lastScanned = System.currentTimeMillis()
                        )
                        toUpdate.add(updatedMedia)
                    }
                }
            }

            // 3. 批量写入
            if (toInsert.isNotEmpty() || toUpdate.isNotEmpty()) {
                Timber.d("🔄 [SyncMedia] ✅ 插入 ${toInsert.size} 个新项, 更新 ${toUpdate.size} 个已有项")

                // 调用封装的 upsertBatch 方法
                database.mediaDao().upsertBatch(toInsert, toUpdate)
            }

            Timber.d("🔄 [SyncMedia] 事务批量同步完成")
        } catch (e: Exception) {
            Timber.e(e, "🔄 [SyncMedia] ❌ 事务同步失败")
            // Rethrown after logging so the caller sees the failure. An exception raised before
            // upsertBatch leaves the database untouched.
            throw e
        }
    }

    /**
     * Returns the rows of getEpisodesByTmdbId for this id. No row is removed by this call.
     */
    override suspend fun deleteMediaById(tmdbId: Int) = database.mediaDao().getEpisodesByTmdbId(tmdbId)

    /**
     * The type argument is always the literal "movie", so only rows matching that type are counted
     * by the DAO query.
     */
    override suspend fun getMediaCount(tmdbId: Int) = database.mediaDao().getAllByTmdbId(tmdbId, "movie")

    /**
     * 刮削后的 Trakt 同步未启用，仅记录跳过
     */
    private fun logSkippedTraktScrape(media: MediaEntity) {
        // Only writes a debug log line. No Trakt call is made, and traktRepository is not
        // consulted here.
        Timber.d("[Trakt][Scrape] skip path=%s reason=feature_disabled", media.localPath)
    }

    override suspend fun saveMediaBatch(mediaList: List<MediaEntity>) {
        // Writes the list as given, without the per-path comparison upsertMediaList does. What
        // happens on an existing path is decided by insertAll's conflict handling.
        database.mediaDao().insertAll(mediaList)
    }

    /**
     * Runs the history lookup for this path on the IO dispatcher and returns its result.
     */
    override suspend fun markMediaWatched(mediaPath: String) = withContext(Dispatchers.IO) {
        database.historyDao().getByMediaPath(mediaPath)
    }

    override suspend fun markMediaWatched(staleBefore: Long): Int = withContext(Dispatchers.IO) {
        // Builds StaleReasoningResetLambda with this repository and the cutoff, invokes it on the
        // IO dispatcher, and returns its Int result.
        StaleReasoningResetLambda(this@LocalMediaRepositoryImpl, staleBefore)()
    }

    /**
     * 添加到收藏 (写入 Favorites 表，标记 PENDING_ADD)
     */
    override suspend fun updateMediaDetails(tmdbId: Int, mediaType: String, title: String, posterPath: String) {
        // dateAdded is the current time. How an existing row with the same tmdbId and mediaType is
        // treated depends on the DAO insert's conflict policy.
        database.favoritesDao().insert(
            Favorite(
                tmdbId = tmdbId,
                mediaType = mediaType,
                title = title,
                posterPath = posterPath,
                dateAdded = System.currentTimeMillis(),
                syncStatus = "PENDING_ADD"
            )
        )
        Timber.d("[FavRepo] Inserted: tmdbId=$tmdbId, mediaType=$mediaType, title=$title")
    }

    override suspend fun updateScrapeStatus(path: String, sourceId: String, status: ScrapeStatus) {
        // The status is stored by its enum name, for example ScrapeStatus.FAILED becomes "FAILED".
        withContext(Dispatchers.IO) { database.mediaDao().updateScrapeStatus(path, sourceId, status.name) }
    }

    /**
     * 从收藏中移除（软删除，标记 PENDING_REMOVE）
     */
    override suspend fun removeFromFavorites(tmdbId: Int, mediaType: String) {
        val existing = database.favoritesDao().getByTmdbId(tmdbId, mediaType)
        // A missing favorite is not an error: the call logs a warning and returns normally.
        if (existing == null) {
            // Favorite not found: log and skip
            Timber.w("[FavRepo] removeFromFavorites: no record found for tmdbId=$tmdbId, mediaType=$mediaType")
            return
        }
        // Only soft-delete (mark PENDING_REMOVE).
        database.favoritesDao().updateSyncStatus(tmdbId, mediaType, "PENDING_REMOVE")
        Timber.d("[FavRepo] Soft-deleted (PENDING_REMOVE): tmdbId=$tmdbId, mediaType=$mediaType")
    }

    override suspend fun deleteMediaByPath(path: String) = database.historyDao().getByMediaPath(path)

    override suspend fun updateMediaRatings(seriesName: String) = database.historyDao().getLatestValidEpisodeBySeries(seriesName)

    override fun observeMediaBySourceAndTitle(path: String, sourceId: String): Flow<MediaEntity?> {
        // The Flow emits null while no row matches, and emits again whenever the DAO reports a
        // change.
        return database.mediaDao().getByPathAndSourceFlow(path, sourceId)
    }

    /**
     * 检查是否已收藏
     */
    override suspend fun observeMediaItem(tmdbId: Int, mediaType: String) =
        database.favoritesDao().isFavorite(tmdbId, mediaType)

    override suspend fun findMediaByTitle(path: String, sourceId: String): MediaEntity? {
        val result = database.mediaDao().getByPathAndSourceIncludingHidden(path, sourceId)
        Timber.d("[Repository] scanner lookup path=%s sourceId=%s found=%s", path, sourceId, result != null)
        return result
    }

    /**
     * 批次结束后对齐 scrape status：仍为 PENDING 的媒体按本批刮削结果写入 SUCCESS 或失败，
     * 然后输出该来源的最终统计。
     */
    internal suspend fun reconcileScrapeStatusForBatch(
        paths: List<String>,
        sourceId: String,
        successByPath: Map<String, Boolean>
    ) {
        var fixedCount = 0
        // Each path is cut at its first "?"; the default argument returns the whole string when
        // there is none. For example, "a.mkv?x=1" and "a.mkv" both become "a.mkv" and distinct
        // keeps one. The successByPath keys must therefore be such clean paths to be found.
        val cleanPaths = paths.map { it.substringBefore("?", it) }.distinct()
        for (path in cleanPaths) {
            // A path missing from the map counts as a failure, so every still-PENDING match of a
            // path that no scrape result was written for is marked FAILED.
            val success = successByPath[path] == true
            // A clean path can match several rows. Only rows still PENDING are rewritten, and
            // fixedCount counts only writes that markScrapeResult reports as succeeded.
            for (media in findMediaBySource(path, sourceId)) {
                if (media.scrapeStatus == ScrapeStatus.PENDING && markScrapeResult(media, success)) {
                    fixedCount++
                }
            }
        }
        if (fixedCount > 0) {
            Timber.w("🔧 [BatchScrapeFlow] Reconciliation fixed $fixedCount pending statuses")
        }

        // The stats come from SourceStatsCollector on the IO dispatcher and are only logged. The
        // method returns nothing.
        val reconcileStats = hasMediaForSource(sourceId)
        Timber.i(
            "🔧 [BatchScrapeFlow] Final stats after reconcile: success=%d failed=%d pending=%d skipped=%d total=%d",
            reconcileStats.successCount,
            reconcileStats.failedCount,
            reconcileStats.pendingCount,
            reconcileStats.skippedCount,
            reconcileStats.totalActiveCount
        )
    }

    /**
     * 按刮削结果直接写入 scrape status，写入成功返回 true
     */
    internal suspend fun markScrapeResult(media: MediaEntity, success: Boolean): Boolean {
        // Any exception from the write is logged and turned into false, so one failing row does
        // not stop reconcileScrapeStatusForBatch from handling the rest of the batch.
        return try {
            val dao = database.mediaDao()
            if (!success) {
                // A failure goes through markScrapeFailed, while a success writes the literal
                // "SUCCESS" status through updateScrapeStatus.
                dao.markScrapeFailed(media.localPath, media.sourceId)
            } else {
                dao.updateScrapeStatus(media.localPath, media.sourceId, "SUCCESS")
            }
            // 数据库写入成功
            true
        } catch (e: Exception) {
            Timber.e(e, "🔧 [BatchScrapeFlow] force status write failed for: ${media.localPath}")
            false
        }
    }

    // ===== Pending Scrape Recovery =====

    override suspend fun getScrapableMedia(): List<MediaEntity> {
        // Every media row is loaded and filtered in memory, so the cost grows with the whole
        // library, not with the number of candidates.
        val allMedia = database.mediaDao().getAll()
        // 候选条件：
        // 1. PENDING 状态的媒体（优先恢复）
        // 2. 未刮削过的媒体（lastScrapeDate 为空或 <= 0）或 posterPath 为空
        // 3. 距上次刮削已达 MEDIA_MAINTENANCE_STALE_DAYS 天的媒体
        val candidates = allMedia.filter { media ->
            if (!VideoFilter.isPlayableEntity(media)) {
                // The playability check comes first, so a non-playable row is dropped even when it
                // is PENDING.
                return@filter false
            }
            if (media.scrapeStatus == ScrapeStatus.PENDING) {
                Timber.d("[getScrapableMedia] Found PENDING media: ${media.title}")
                return@filter true
            }
            // A null, zero or negative lastScrapeDate counts as never scraped.
            val neverScraped = media.lastScrapeDate == null || media.lastScrapeDate <= 0L
            val noPoster = media.posterPath.isNullOrBlank()
            // Rows passing neither test reach the staleness check, where lastScrapeDate is
            // non-null and positive. Whole days come from integer division: 29.9 days gives 29 and
            // is skipped, while 30 days or more is selected. A date in the future gives a negative
            // count and is skipped.
            if (neverScraped || noPoster) {
                Timber.d("[getScrapableMedia] Found unscraped media: ${media.title}, neverScraped=$neverScraped, noPoster=$noPoster")
                return@filter true
            }
            (System.currentTimeMillis() - media.lastScrapeDate!!) / DAY_MS >= MEDIA_MAINTENANCE_STALE_DAYS
        }
        Timber.i(
            "[getScrapableMedia] Recovery candidates: total=%d selected=%d policy=pending_or_never_scraped_or_missing_poster_or_stale peopleMetadataRequired=false",
            allMedia.size,
            candidates.size
        )
        return candidates
    }

    /**
     * Invokes SaveBrowsePositionLambda with this repository on the caller's dispatcher.
     * findMediaPage runs the same lambda on the IO dispatcher.
     */
    override suspend fun saveBrowsePosition(seriesKey: String, seasonNumber: Int, episodeNumber: Int?) =
        SaveBrowsePositionLambda(seriesKey, seasonNumber, episodeNumber, this)()

    override suspend fun getBrowsePosition(seriesKey: String) = database.browsePositionDao().getBySeriesKey(seriesKey)

    override suspend fun findMediaPage(page: String, key: Int, offset: Int?) {
        // 在 IO 线程执行: the series' browse position (season, episode) is saved
        withContext(Dispatchers.IO) { SaveBrowsePositionLambda(page, key, offset, this@LocalMediaRepositoryImpl)() }
    }

    /**
     * 为指定媒体列表触发批量 TMDB 刮削
     */
    override suspend fun findMediaByIds(mediaList: List<String>, sourceId: String) {
        // An empty list returns before logging and before any runner is built.
        if (mediaList.isEmpty()) return
        // 打印前 3 条路径样本便于定位
        val sample = mediaList.take(3).joinToString(" | ")
        Timber.i(
            "[AI_SCRAPE] LocalMediaRepositoryImpl.scrapeBatchMediaFlow count=%d sample='%s'",
            mediaList.size, sample
        )
        Timber.d("🚀 [BatchScrapeFlow] Starting progressive batch TMDB scraping for ${mediaList.size} media files")
        // Scrapes the playable paths on the IO dispatcher, writes each result, then reconciles the
        // statuses of the batch.
        withContext(Dispatchers.IO) { BatchScrapeRunner(this@LocalMediaRepositoryImpl, sourceId, mediaList).run() }
    }

    /**
     * Returns the episodes whose path starts with pathPrefix, as chosen by
     * getEpisodesByPathPrefix.
     */
    override suspend fun findMediaByIds(pathPrefix: String) =
        database.mediaDao().getEpisodesByPathPrefix(pathPrefix)

    override fun observeScrapeStats(): Flow<Triple<Int, Int, Int>> {
        // combine emits nothing until each of the three Flows has emitted once, then emits again
        // on any change. The counts are media rows with posters, history rows and all favorites,
        // including those marked PENDING_REMOVE.
        return combine(
            database.mediaDao().getAllWithPostersFlow(),
            database.historyDao().getAllFlow(),
            database.favoritesDao().getAllFlow()
        ) { media, history, favorites ->
            Triple(media.size, history.size, favorites.size)
        }
    }

    override suspend fun searchMedia(
        path: String,
        overview: String?,
        posterPath: String?,
        tmdbId: String?,
        margin: String?
    ) {
        // Reads the rows for path on the IO dispatcher. The function returns Unit, and the other
        // arguments are not read here.
        withContext(Dispatchers.IO) {
            database.mediaDao().getByPath(path)
        }
    }

    override suspend fun clearAllMedia() = database.historyDao().getAll()

    /**
     * Returns what findAvailableSeriesByNames gives for these series names. Nothing is inserted by
     * this call.
     */
    override suspend fun insertMediaIfMissing(seriesNames: List<String>) =
        database.favoritesDao().findAvailableSeriesByNames(seriesNames)

    override suspend fun insertMediaEntry(
        mediaPath: String,
        sourceId: String,
        title: String,
        overview: String?,
        year: Int?,
        tmdbId: Int?,
        imdbId: String?,
        posterPath: String?,
        backdropPath: String?,
        logoPath: String?,
        logoUrl: String?,
        stillPath: String?,
        mediaType: String?,
        seasonNumber: Int?,
        episodeNumber: Int?,
        seriesName: String?,
        genres: String?,
        tvdbId: Int?,
        isDocumentary: Boolean,
        runtimeMinutes: Int?,
        tagline: String?,
        productionCompaniesJson: String?,
        productionCountries: String?,
        status: String?,
        originalLanguage: String?,
        trailersJson: String?,
        tmdbRating: Float?,
        tmdbVoteCount: Int?,
        actorsJson: String?,
        directorsJson: String?
    ): Boolean {
        // ===== DIAGNOSTIC LOGGING START =====
        Timber.w("=== DATABASE UPDATE START ===")
        Timber.w("MediaPath: $mediaPath")
        Timber.w("Update data:")
        Timber.w("  Title: $title")
        Timber.w("  Overview: $overview")
        Timber.w("  Year: $year")
        Timber.w("  TMDB ID: $tmdbId")
        Timber.w("  TMDB Rating: $tmdbRating")
        Timber.w("  TMDB Vote Count: $tmdbVoteCount")
        Timber.w("  PosterPath: $posterPath")
        Timber.w("  BackdropPath: $backdropPath")
        Timber.w("  Genres: $genres")
        // ===== END DIAGNOSTIC =====

        try {
            // The lookup tries the exact path, then the path cut at "?", then a reverse match over
            // the source's files. Only when all three fail does the method return false without
            // writing.
            val media = findMediaByPathWithFallback(mediaPath, sourceId)
            if (media == null) {
                Timber.w("=== DATABASE UPDATE FAILED ===")
                Timber.w("Media not found in database, cannot update: $mediaPath")
                Timber.w("  Clean path tried: ${mediaPath.substringBefore("?")}")
                Timber.w("  SourceId: $sourceId")
                return false
            }

            // ===== DIAGNOSTIC LOGGING: Before Update =====
            Timber.w("=== BEFORE UPDATE ===")
            Timber.w("Existing media details:")
            Timber.w("  Title: ${media.title}")
            Timber.w("  PosterPath: ${media.posterPath}")
            Timber.w("  TMDB ID: ${media.tmdbId}")
            // ===== END DIAGNOSTIC =====

            // Keep existing TMDB metadata when the new result has no TMDB ID but the stored entry has one
            val hasNewTmdbId = tmdbId != null
            // Three cases follow from the two ids. With a new id of 550, the result is applied.
            // With no new id and a stored id of 123, the stored metadata is kept and the status
            // becomes SUCCESS. With neither id, the case counts as a scrape failure.
            val hasExistingTmdbId = media.tmdbId != null
            val shouldProtectExistingMetadata = !hasNewTmdbId && hasExistingTmdbId
            if (shouldProtectExistingMetadata) {
                Timber.w(
                    "🛡️ [ScrapeGuard] Preserve existing TMDB metadata due to invalid scrape result: path=%s existingTmdbId=%s",
                    mediaPath, media.tmdbId
                )
            }
            // A failure still overwrites overview, artwork, runtime, tagline and the other plain
            // fields with the incoming values, which may be null. Only title, year, type and the
            // null-guarded fields fall back to stored values.
            val isScrapeFailure = !hasNewTmdbId && !shouldProtectExistingMetadata

            val finalTitle = when {
                shouldProtectExistingMetadata -> media.title
                // The title is chosen by TitleFallback.pickTitle from the stored title, the
                // incoming title and the path.
                isScrapeFailure -> TitleFallback.pickTitle(media.title, title, mediaPath)
                else -> title
            }
            val finalYear = when {
                shouldProtectExistingMetadata -> media.year
                // On failure a missing year keeps the stored one. A new non-null year replaces it
                // even on failure.
                isScrapeFailure && year == null -> media.year
                else -> year
            }
            // The protected case is SUCCESS, since isScrapeFailure is false there.
            val finalScrapeStatus = if (isScrapeFailure) ScrapeStatus.FAILED else ScrapeStatus.SUCCESS
            // Outside the protected case, a null actorsJson or directorsJson keeps the stored
            // value instead of clearing it.
            val finalActorsJson = if (shouldProtectExistingMetadata) media.actorsJson else (actorsJson ?: media.actorsJson)
            val finalDirectorsJson = if (shouldProtectExistingMetadata) media.directorsJson else (directorsJson ?: media.directorsJson)

            val finalOverview = if (shouldProtectExistingMetadata) media.overview else overview
            val finalTmdbId = if (shouldProtectExistingMetadata) media.tmdbId else tmdbId
            // imdbId/tvdbId fall back to the existing values
            val finalImdbId = imdbId ?: media.imdbId
            val finalTvdbId = tvdbId ?: media.tvdbId
            val finalPosterPath = if (shouldProtectExistingMetadata) media.posterPath else posterPath
            val finalBackdropPath = if (shouldProtectExistingMetadata) media.backdropPath else backdropPath
            val finalLogoPath = if (shouldProtectExistingMetadata) media.logoPath else logoPath
            val finalLogoUrl = if (shouldProtectExistingMetadata) media.logoUrl else logoUrl
            val finalStillPath = if (shouldProtectExistingMetadata) media.stillPath else stillPath
            val now = System.currentTimeMillis()
            // On failure the type comes from VideoTypeResolver.resolveType, and a null answer
            // keeps the stored type.
            val finalMediaType = if (shouldProtectExistingMetadata) media.mediaType
            else if (isScrapeFailure) VideoTypeResolver.resolveType(media.mediaType, mediaType) ?: media.mediaType
            else mediaType ?: media.mediaType
            // Season, episode, series name and genres are only replaced by non-null values, so a
            // result without them never erases what the scan stored.
            val finalSeasonNumber = if (shouldProtectExistingMetadata || seasonNumber == null) media.seasonNumber else seasonNumber
            val finalEpisodeNumber = if (shouldProtectExistingMetadata || episodeNumber == null) media.episodeNumber else episodeNumber
            val finalSeriesName = if (shouldProtectExistingMetadata || seriesName == null) media.seriesName else seriesName
            val finalGenres = if (shouldProtectExistingMetadata || genres == null) media.genres else genres
            val finalIsDocumentary = if (shouldProtectExistingMetadata) media.isDocumentary else isDocumentary
            val finalRuntimeMinutes = if (shouldProtectExistingMetadata) media.runtimeMinutes else runtimeMinutes
            val finalTagline = if (shouldProtectExistingMetadata) media.tagline else tagline
            val finalProductionCompaniesJson = if (shouldProtectExistingMetadata) media.productionCompaniesJson else productionCompaniesJson
            val finalProductionCountries = if (shouldProtectExistingMetadata) media.productionCountries else productionCountries
            val finalMediaStatus = if (shouldProtectExistingMetadata) media.status else status
            val finalOriginalLanguage = if (shouldProtectExistingMetadata) media.originalLanguage else originalLanguage
            val finalTrailersJson = if (shouldProtectExistingMetadata) media.trailersJson else run {
                Timber.d("🎬 [Trailer] Saving to DB: shouldProtect=$shouldProtectExistingMetadata, input=$trailersJson, existing=${media.trailersJson}")
                trailersJson
            }
            // TMDB 评分数据：新值为空时保留旧值
            val finalTmdbRating = if (shouldProtectExistingMetadata || tmdbRating == null) media.tmdbRating else tmdbRating
            val finalTmdbVoteCount = if (shouldProtectExistingMetadata || tmdbVoteCount == null) media.tmdbVoteCount else tmdbVoteCount
            // The sync date follows the incoming rating even when the metadata is protected. For
            // example, protected metadata with an incoming rating of 7.5 keeps the old rating but
            // stamps a new tmdbSyncDate.
            val finalTmdbSyncDate = if (tmdbRating != null) System.currentTimeMillis() else media.tmdbSyncDate
            // hasBackdrop is recomputed from the incoming backdropPath, so a null or blank path
            // sets it to false.
            val finalHasBackdrop = if (shouldProtectExistingMetadata) media.hasBackdrop else !backdropPath.isNullOrBlank()

            // Only metadata fields are updated; file identifiers (localPath, sourceId) stay unchanged.
            val updatedMedia = media.copy(
                title = finalTitle,
                year = finalYear,
                tmdbId = finalTmdbId,
                imdbId = finalImdbId,
                tvdbId = finalTvdbId,
                mediaType = finalMediaType,                  // 媒体类型 "movie" 或 "tv"
                seriesName = finalSeriesName,
                seasonNumber = finalSeasonNumber,            // 季节号
                episodeNumber = finalEpisodeNumber,          // 集号
                overview = finalOverview,                    // 简介
                genres = finalGenres,
                posterPath = finalPosterPath,
                backdropPath = finalBackdropPath,
                logoPath = finalLogoPath,
                logoUrl = finalLogoUrl,
                stillPath = finalStillPath,
                lastScrapeDate = now,                        // 当前时间
                isDocumentary = finalIsDocumentary,          // 是否为纪录片
                runtimeMinutes = finalRuntimeMinutes,
                tagline = finalTagline,
                productionCompaniesJson = finalProductionCompaniesJson,
                productionCountries = finalProductionCountries,
                status = finalMediaStatus,
                originalLanguage = finalOriginalLanguage,
                trailersJson = finalTrailersJson,
                tmdbRating = finalTmdbRating,                // TMDB 评分(保留旧值如果新值为 null)
                tmdbVoteCount = finalTmdbVoteCount,          // TMDB 投票数(保留旧值如果新值为 null)
                tmdbSyncDate = finalTmdbSyncDate,            // 更新同步时间
                hasBackdrop = finalHasBackdrop,              // 是否有背景图
                scrapeStatus = finalScrapeStatus,            // 刮削状态
                actorsJson = finalActorsJson,
                directorsJson = finalDirectorsJson
            )

            // ===== DIAGNOSTIC LOGGING: trailersJson in Media object =====
            Timber.d("🎬 [Trailer] UpdatedMedia.trailersJson: ${updatedMedia.trailersJson?.let { "length=${it.length}" } ?: "NULL"}")
            // ===== END DIAGNOSTIC =====

            database.mediaDao().update(updatedMedia)
            // Only logs that no Trakt sync follows the write.
            logSkippedTraktScrape(updatedMedia)

            // ===== DIAGNOSTIC LOGGING: After Update =====
            Timber.w("=== DATABASE UPDATE COMPLETED ===")
            Timber.w("Updated media details:")
            Timber.w("  Title: ${updatedMedia.title}")
            Timber.w("  PosterPath: ${updatedMedia.posterPath}")
            Timber.w("  TMDB ID: ${updatedMedia.tmdbId}")
            Timber.w("  TrailersJson: ${updatedMedia.trailersJson?.let { "length=${it.length}" } ?: "NULL"}")
            Timber.w("  LastScanned: ${updatedMedia.lastScanned}")
            // ===== END DIAGNOSTIC =====

            return true
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of reporting the
            // cancellation as a false update.
            throw e
        } catch (e: Exception) {
            // ===== DIAGNOSTIC LOGGING: Error =====
            Timber.e(e, "=== DATABASE UPDATE ERROR ===")
            Timber.e("Error updating media with scrape result: $mediaPath")
            Timber.e("Exception: ${e.javaClass.simpleName}: ${e.message}")
            // ===== END DIAGNOSTIC =====
            return false
        }
    }

    /**
     * 查找媒体，最多尝试 3 次，两次尝试之间等待 100ms
     */
    internal suspend fun findMediaWithRetry(
        path: String,
        sourceId: String,
        resultMap: Map<String, List<MediaEntity>>
    ): List<MediaEntity> {
        // There are three attempts with two 100 ms pauses, so a path that is never found costs
        // about 200 ms of waiting on top of the lookups.
        val maxAttempts = 3
        for (attempt in 0 until maxAttempts) {
            val found = findMediaCached(path, sourceId, resultMap)
            if (found.isNotEmpty()) return found
            if (attempt < maxAttempts - 1) {
                delay(100L)
            }
        }
        return emptyList()
    }

    private suspend fun findMediaCached(
        key: String,
        sourceId: String,
        resultMap: Map<String, List<MediaEntity>>
    ): List<MediaEntity> {
        // 用规范化 key(已 substringBefore("?")) 查 map
        val mapList = resultMap[key]
        // Map hit with a non-empty list
        if (mapList != null && mapList.isNotEmpty()) return mapList
        // Fallback to DB
        return findMediaBySource(key, sourceId)
    }

    private suspend fun findMediaBySource(path: String, sourceId: String): List<MediaEntity> {
        // The exact-path rows are filtered to the source first. Only when none match are all files
        // of the source loaded and compared by their localPath cut at "?", so a path given here
        // should already be stripped.
        val exact = database.mediaDao().getByPath(path).filter { it.sourceId == sourceId }
        if (exact.isNotEmpty()) return exact
        // 按 sourceId 查找，再与去掉查询参数的 localPath 比较
        return database.mediaDao().getFilesBySourceId(sourceId)
            .filter { it.localPath.substringBefore("?") == path }
    }

    private suspend fun findMediaByPathWithFallback(mediaPath: String, sourceId: String): MediaEntity? {
        // Primary: exact path + sourceId lookup
        val primary = database.mediaDao().getByPathAndSource(mediaPath, sourceId)
        if (primary != null) return primary

        // Fallback: try with clean path (query part stripped)
        val cleanPath = mediaPath.substringBefore("?")
        // find returns the first row of that source, so when several rows share the clean path,
        // the others are not considered.
        val fallback1 = database.mediaDao().getByPath(cleanPath).find { it.sourceId == sourceId }
        if (fallback1 != null) {
            Timber.w("🔧 [Fallback] Found media via clean path fallback: sourceId=${fallback1.sourceId}")
            return fallback1
        }

        // Fallback2 - reverse lookup: query by sourceId, then match stripped localPath
        val fallback2 = database.mediaDao().getFilesBySourceId(sourceId)
            .find { it.localPath.substringBefore("?") == cleanPath }
        // This stage loads every file of the source, so it is the costly path and runs only after
        // both direct lookups miss.
        if (fallback2 != null) {
            Timber.w("🔧 [Fallback2] Found media via reverse match: ${fallback2.localPath}")
            return fallback2
        }

        return null
    }

    override suspend fun getUnscrapedMedia(): List<MediaItemWithUserData> {
        val mediaList = database.mediaDao().getAll()
        val historyList = database.historyDao().getAll()
        val allFavorites = database.favoritesDao().getAll()
        // Favorites marked PENDING_REMOVE are hidden from the result, while PENDING_ADD ones are
        // shown.
        val activeFavorites = allFavorites.filter { it.syncStatus != "PENDING_REMOVE" }
        // Keys are (localPath, sourceId) pairs, and associateBy keeps the last history row for a
        // repeated pair.
        val historyMap = historyList.associateBy { Pair(it.mediaPath, it.sourceId) }
        val favoriteMap = activeFavorites.associateBy { "${it.tmdbId}_${it.mediaType}" }
        // Debug: 仅在 debug 级日志输出查询统计信息
        Timber.d("📊 [Perf] getAllMediaWithUserData: ${mediaList.size} media, ${historyList.size} history, ${activeFavorites.size} favorites")
        return mediaList.map { media ->
            val data = historyMap[Pair(media.localPath, media.sourceId)]
            // Rows without a tmdbId get no favorite. Otherwise the key joins the id and
            // favoriteTypeOf(media), for example "550_movie" when that function returns "movie",
            // and must match the key form built from the favorites above.
            val favorite = media.tmdbId?.let { favoriteMap["${it.toInt()}_${favoriteTypeOf(media)}"] }
            MediaItemWithUserData(media, data, favorite)
        }
    }

    override suspend fun deleteMediaForSource(mediaPath: String): MediaEntity? {
        // The lookup ignores the source, so the same path under several sources returns several
        // rows. The first one is returned and the others are only named in the warning.
        val list = database.mediaDao().getByPath(mediaPath)
        val results = mediaPath
        Timber.d("[Repository] 🔍 getMediaByPath(path=$results) => ${list.size} results")
        if (list.size > 1) {
            val titles = list.map { it.sourceId }
            Timber.w("[Repository] ⚠️ Multiple results found for path=$results, using first one. sourceIds: $titles")
        }
        return list.firstOrNull()
    }

    override suspend fun updateMediaSourcePath(tmdbId: Int, mediaType: String, syncStatus: String) {
        // The given status string is written as is, without checking that a favorite row exists.
        database.favoritesDao().updateSyncStatus(tmdbId, mediaType, syncStatus)
    }

    override suspend fun updateMediaPlaybackInfo(
        type: String,
        mediaType: String,
        runtimeMinutes: Int?,
        tmdbId: Int
    ): List<MediaEntity> = database.mediaDao().getMediaByGenre(type, mediaType, runtimeMinutes, tmdbId)

    override suspend fun scrapeMedia(sourceId: String) = withContext(Dispatchers.IO) {
        // Returns getFailedScrapeFiles for the source, read on the IO dispatcher.
        database.mediaDao().getFailedScrapeFiles(sourceId)
    }

    override suspend fun hasMediaForSource(sourceId: String): LocalMediaRepository.ScrapeStats =
        withContext(Dispatchers.IO) { SourceStatsCollector(this@LocalMediaRepositoryImpl, sourceId)() }

    override fun observeMediaBySource(path: String): Flow<MediaEntity?> = database.mediaDao().getByPathFlow(path)

    override fun observeAllMedia(): Flow<List<MediaEntity>> = database.mediaDao().getAllFlow()

    override suspend fun updateMediaTitle(timestamp: Long) = withContext(Dispatchers.IO) {
        // Returns all media rows, read on the IO dispatcher. The timestamp is not read here.
        database.mediaDao().getAll()
    }

    override suspend fun updateMediaTitle(seriesKey: String): BrowsePosition? = withContext(Dispatchers.IO) {
        database.browsePositionDao().getBySeriesKey(seriesKey)
    }

    override suspend fun findMediaByBsonId(tmdbId: Int): MediaEntity? {
        // A single row or null comes back. Which row the DAO picks when several share the id is up
        // to getByTmdbId.
        val media = database.mediaDao().getByTmdbId(tmdbId)
        Timber.d("[Repository] 🔍 getMediaByTmdbId(tmdbId=$tmdbId) => ${if (media != null) "FOUND (${media.title})" else "NOT FOUND"}")
        return media
    }

    override suspend fun removeDuplicateMedia() = database.favoritesDao().getAll()

    override suspend fun importPlayerMedia() = database.mediaDao().getAll()

    override suspend fun updateMediaFromDetail(tmdbId: Int) = database.mediaDao().getRandomRecommendations(tmdbId)

    /**
     * 从收藏中移除 (删除 Favorites 表记录)
     */
    override suspend fun updatePlaybackPosition(tmdbId: Int, mediaType: String) {
        // Only delete from the Favorites table.
        database.favoritesDao().deleteByTmdbId(tmdbId, mediaType)
        // Unlike removeFromFavorites, the row is removed rather than marked PENDING_REMOVE, so
        // nothing remains to be read by getBySyncStatusPending afterwards.
        Timber.d("[FavRepo] Physically deleted: tmdbId=$tmdbId, mediaType=$mediaType")
    }

    override suspend fun updateMediaArtwork(tmdbId: Int, mediaType: String, title: String, posterPath: String) {
        // Only title and posterPath of the matching favorite change, and syncStatus is left as it
        // was.
        database.favoritesDao().updateMetadata(tmdbId, mediaType, title, posterPath)
    }

    override suspend fun replaceMediaList() {
        // Every favorite row is deleted, whatever its syncStatus.
        database.favoritesDao().deleteAll()
    }

    /**
     * Returns the subset chosen by findAvailableTmdbIds for the given ids.
     */
    override suspend fun insertMediaList(path: List<Int>): List<Int> = database.favoritesDao().findAvailableTmdbIds(path)

    /**
     * Returns the favorites selected by getBySyncStatusPending.
     */
    override suspend fun deleteMediaList(): List<Favorite> = database.favoritesDao().getBySyncStatusPending()

    override suspend fun setMediaScrapeResult(seriesName: String) =
        database.mediaDao().getEpisodesBySeriesName(seriesName)

    override suspend fun findMediaBySourceAndPath(folderPath: String, mediaId: String): MediaEntity? {
        // mediaId is passed as the sourceId argument of getByPathAndSource, together with
        // folderPath as the path.
        val result = database.mediaDao().getByPathAndSource(folderPath, mediaId)
        Timber.d("[Repository] 🔍 getMediaByPath(path=$folderPath, sourceId=$mediaId) => ${if (result != null) "FOUND" else "NOT FOUND"}")
        return result
    }

    private companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        private const val DAY_MS = 86_400_000L
        /**
         * getScrapableMedia selects a row once this many whole days have passed since its last
         * scrape.
         */
        private const val MEDIA_MAINTENANCE_STALE_DAYS = 30L
    }
}
