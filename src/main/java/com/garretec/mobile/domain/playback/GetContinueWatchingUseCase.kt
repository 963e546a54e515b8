/*
 * Builds the "continue watching" list from playback history records, either once or as a Flow that
 * keeps updating. Movie entries that share a TMDB id are first collapsed so only the most recently
 * played one survives. Each remaining record is then kept only if its progress is between 5 and 95
 * percent, and is rebuilt as a UnifiedMediaItem through a branch chosen by its sourceType string.
 * Baidu, GuangYa, LOCAL and unrecognised sources look up a MediaEntity through MediaDao, while
 * Emby, SMB and WebDAV items are built from history fields alone. A failure on one record is
 * logged and skips only that record.
 */
package com.garretec.mobile.domain.playback

import android.net.Uri
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.util.MediaItemMapper
import com.garretec.tv.util.MediaTitleResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Holds no mutable state of its own, so every call reads the repository and DAO afresh.
 */
class GetContinueWatchingUseCase(
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val mediaDao: MediaDao,
) {
    companion object {
        /**
         * Both bounds are inclusive because the check uses a closed range: 5 and 95 pass, while 4
         * and 96 are dropped.
         */
        private const val MIN_PROGRESS_PERCENT = 5
        private const val MAX_PROGRESS_PERCENT = 95

        /** Debounce period for continue watching flow updates in milliseconds. */
        private const val DEBOUNCE_MS = 300L
    }

    /**
     * Get recent unfinished playback history as a one-shot snapshot.
     * @param limit Maximum number of items to return (default: 20)
     * @return List of continue watching items with progress information
     */
    suspend operator fun invoke(limit: Int = 20): List<ContinueWatchingItem> {
        // Any exception from the repository or from conversion setup is logged and turned into an
        // empty list, so callers never see this call throw.
        return try {
            val histories = playbackHistoryRepository.getContinueWatching(limit)
            convertToMediaItems(histories)
        } catch (e: Exception) {
            Timber.e(e, "Failed to get continue watching list")
            emptyList()
        }
    }

    /**
     * Observe recent unfinished playback history as a reactive Flow.
     *
     * Includes:
     * - 300ms debounce
     * - distinctUntilChanged to skip duplicate list emissions
     * - Catch-all error handling that emits an empty list on failure
     *
     * @param limit Maximum number of items to return (default: 20)
     * @return Flow of continue watching items with progress info.
     */
    fun observe(limit: Int = 20): Flow<List<ContinueWatchingItem>> {
        // Debounce and distinctUntilChanged act on the raw history list before conversion, so the
        // DAO-heavy conversion runs only after the list settles and actually differs by equals
        // from the previous one.
        return playbackHistoryRepository.getContinueWatchingFlow(limit)
            .debounce(DEBOUNCE_MS)
            .distinctUntilChanged()
            .map { histories ->
                convertToMediaItems(histories)
            }
            .catch { e ->
                Timber.e(e, "Continue watching flow error")
                // Flow.catch completes the flow after this emission, so after an upstream error
                // the collector receives one empty list and no further updates.
                emit(emptyList())
            }
    }

    /**
     * Convert playback history list to ContinueWatchingItem list.
     * Filters out items with invalid progress.
     *
     * @param histories List of playback history records
     * @return List of continue watching items
     */
    internal suspend fun convertToMediaItems(
        histories: List<PlaybackHistory>
    ): List<ContinueWatchingItem> {
        // Converts histories in lastPlayedDate-descending order, because deduplication re-sorts
        // them, whatever order the repository returned.
        Timber.i("[ContinueWatching] 🔄 Converting ${histories.size} histories to media items")

        // Deduplication must run before conversion so that a movie's older copies are removed even
        // when they would otherwise pass the progress filter.
        val dedupedHistories = deduplicateMovies(histories)

        // mapNotNull removes both records that convertHistory rejects and records whose conversion
        // threw.
        return dedupedHistories.mapNotNull { history ->
            try {
                convertHistory(history)
            } catch (e: Exception) {
                Timber.e(e, "[ContinueWatching] ❌ Failed to convert history ${history.mediaPath}")
                null
            }
        }
    }

    /**
     * Convert a single playback history to continue watching item.
     * Returns null if progress is out of range or item not found.
     */
    private suspend fun convertHistory(history: PlaybackHistory): ContinueWatchingItem? {
        // Returns null both for out-of-range progress and for LOCAL or unknown sources with no
        // matching database row; mapNotNull upstream then removes those entries.
        Timber.d("[ContinueWatching] 🔍 Processing history: path=${history.mediaPath}, sourceType=${history.sourceType}")

        // Calculate progress percentage
        val progressPercent = if (history.durationTicks != null && history.durationTicks > 0) {
            ((history.positionTicks.toDouble() / history.durationTicks.toDouble()) * 100).toInt()
        } else {
            // A missing or zero duration yields 0 percent, which is below the minimum, so such
            // histories are always filtered out.
            0
        }

        // toInt truncates, so position 9_599 of duration 10_000 gives 95 and is kept, while 499 of
        // 10_000 gives 4 and is dropped.
        Timber.d("[ContinueWatching] 🔍 Progress: $progressPercent% (${history.positionTicks}/${history.durationTicks} ticks)")

        // Filter based on progress thresholds
        if (progressPercent !in MIN_PROGRESS_PERCENT..MAX_PROGRESS_PERCENT) {
            Timber.d("[ContinueWatching] ⏭️ Filtered out ${history.mediaPath}: progress ${progressPercent}% out of range")
            return null
        }

        // Rebuild UnifiedMediaItem based on source type.
        val unifiedMedia: UnifiedMediaItem = when (history.sourceType) {
            "BAIDUPAN" -> {
                // sourceType is matched as an exact, case-sensitive string; any value outside
                // these five falls through to the database fallback branch.
                Timber.d("[ContinueWatching] Baidu: creating media item from history")
                createBaiduMediaItem(history)
            }
            "GUANGYAPAN" -> {
                Timber.d("[ContinueWatching] GuangYa: creating media item from history")
                createGuangYaMediaItem(history)
            }
            "WEBDAV" -> {
                Timber.d("[ContinueWatching] 🔍 WEBDAV: creating media item from history")
                createWebDavMediaItem(history)
            }
            "SMB" -> {
                Timber.d("[ContinueWatching] 🔍 SMB: creating media item from history")
                createSmbMediaItem(history)
            }
            "EMBY" -> {
                Timber.d("[ContinueWatching] 🔍 EMBY: creating media item from history")
                createEmbyMediaItem(history)
            }
            "LOCAL" -> {
                Timber.d("[ContinueWatching] 🔍 LOCAL: querying database for ${history.mediaPath}")
                // Query local database for media info by path and sourceId
                val mediaEntities = mediaDao.getByPath(history.mediaPath)
                // When the history carries a sourceId, only a row with that same sourceId is
                // accepted, so a path match from another source still yields null.
                val mediaEntity = if (!history.sourceId.isNullOrBlank()) {
                    mediaEntities.find { it.sourceId == history.sourceId }
                } else {
                    // With no sourceId, the first row for the path is used, whichever source it
                    // belongs to.
                    mediaEntities.firstOrNull()
                }
                if (mediaEntity != null) {
                    Timber.i("[ContinueWatching] ✅ LOCAL: found in DB: ${mediaEntity.title}")
                    MediaItemMapper.toUnifiedMediaItem(mediaEntity)
                } else {
                    Timber.w("[ContinueWatching] ❌ LOCAL: not found in DB: ${history.mediaPath}")
                    // This return exits convertHistory itself, not just the when branch, so no
                    // ContinueWatchingItem is built.
                    return null
                }
            }
            else -> {
                // Fallback: try database lookup
                Timber.w("[ContinueWatching] ⚠️ Unknown sourceType: ${history.sourceType}, trying DB fallback")
                // Uses the same sourceId-preferring lookup as LOCAL, so unrecognised types still
                // resolve when the path is indexed in the database.
                val mediaEntities = mediaDao.getByPath(history.mediaPath)
                val mediaEntity = if (!history.sourceId.isNullOrBlank()) {
                    mediaEntities.find { it.sourceId == history.sourceId }
                } else {
                    mediaEntities.firstOrNull()
                }
                if (mediaEntity != null) {
                    Timber.i("[ContinueWatching] ✅ Fallback: found in DB: ${mediaEntity.title}")
                    MediaItemMapper.toUnifiedMediaItem(mediaEntity)
                } else {
                    Timber.w("[ContinueWatching] ❌ Fallback: not found in DB: ${history.mediaPath}")
                    return null
                }
            }
        }

        Timber.i("[ContinueWatching] ✅ Created ContinueWatchingItem: ${unifiedMedia.title}, progress=${progressPercent}%")

        // Episode fields and the original path, sourceId and sourceType are copied from the
        // history rather than from the rebuilt item, so they survive even when the item builder
        // drops them.
        return ContinueWatchingItem(
            mediaItem = unifiedMedia,
            positionTicks = history.positionTicks,
            durationTicks = history.durationTicks,
            progressPercent = progressPercent,
            lastPlayedDate = history.lastPlayedDate,
            seriesName = history.seriesName,
            seasonNumber = history.seasonNumber,
            episodeNumber = history.episodeNumber,
            episodeName = history.episodeName,
            episodeStillUrl = history.episodeStillUrl,
            historyMediaPath = history.mediaPath,
            historySourceId = history.sourceId,
            sourceType = history.sourceType,
        )
    }

    /**
     * Histories with neither season nor episode number are candidates for movie deduplication. The
     * most recent one per TMDB id wins because entries are visited newest first. Episodes, entries
     * without a TMDB id, and entries whose mediaType is not "movie" are always kept.
     */
    private suspend fun deduplicateMovies(histories: List<PlaybackHistory>): List<PlaybackHistory> {
        val seenTmdbIds = LinkedHashSet<Int>()
        val deduped = mutableListOf<PlaybackHistory>()

        histories.sortedByDescending { it.lastPlayedDate }.forEach { history ->
            var shouldInclude = true
            if (history.episodeNumber == null && history.seasonNumber == null) {
                // The database is consulted only when a non-blank sourceId exists; otherwise
                // mediaType and tmdbId come from the history alone.
                val mediaEntity = if (!history.sourceId.isNullOrBlank()) {
                    mediaDao.getByPathAndSource(history.mediaPath, history.sourceId)
                } else {
                    null
                }
                // Values stored on the history take precedence over the database row; the row only
                // fills in nulls.
                val mediaType = history.mediaType ?: mediaEntity?.mediaType
                val tmdbId = history.tmdbId ?: mediaEntity?.tmdbId
                if (mediaType == "movie" && tmdbId != null) {
                    // add returns false for an id already seen; for example, two movie histories
                    // with tmdbId 550 keep only the one with the later lastPlayedDate.
                    shouldInclude = seenTmdbIds.add(tmdbId)
                    if (!shouldInclude) {
                        Timber.d(
                            "[DetailVersions] continueWatching dedup tmdbId=%d",
                            tmdbId,
                        )
                    }
                }
            }

            if (shouldInclude) {
                deduped.add(history)
            }
        }

        return deduped
    }

    private fun createEmbyMediaItem(history: PlaybackHistory): UnifiedMediaItem {
        // The series name becomes the title only when series name, season and episode are all
        // present; otherwise the stored media title or a fixed default is used.
        val title = if (history.seriesName != null && history.seasonNumber != null && history.episodeNumber != null) {
            history.seriesName
        } else {
            history.mediaTitle ?: "Emby 视频"
        }
        Timber.d("[ContinueWatching] 🔍 Creating EMBY item: title=$title")
        
        // An episode still image takes priority over the general backdrop for the backdrop slot.
        val backdropPath = history.episodeStillUrl ?: history.backdropUrl
        val thumbnailUri = history.thumbnailUrl?.let { Uri.parse(it) }
        
        // Log cover URLs for debugging
        Timber.i("[ContinueWatching] 📸 EMBY cover URLs from history:")
        Timber.i("[ContinueWatching] 📸   - thumbnailUri: ${thumbnailUri ?: "NULL"}")
        Timber.i("[ContinueWatching] 📸   - backdropPath: ${backdropPath ?: "NULL"}")
        Timber.i("[ContinueWatching] 📸   - episodeStillUrl: ${history.episodeStillUrl ?: "NULL"}")
        Timber.i("[ContinueWatching] 📸   - backdropUrl: ${history.backdropUrl ?: "NULL"}")
        
        // Parse the Emby id from mediaPath
        val embyId = EmbyMediaIdParser.parse(history.mediaPath)
        // A sourceId parsed from the Emby path wins over the one stored on the history; a blank
        // stored value counts as absent.
        val sourceId = embyId?.sourceId ?: history.sourceId?.takeUnless { it.isBlank() }

        // Dividing ticks by 10_000 gives milliseconds, so 12_000_000_000 ticks are logged as
        // 1_200_000.
        Timber.i(
            "[ContinueWatching][PlaybackSource] Emby history mapped: source=emby sourceIdPresent=%s episode=%s positionMs=%s",
            sourceId != null,
            history.episodeNumber != null,
            history.positionTicks / 10_000L
        )
        
        // Duration uses the same tick-to-millisecond division, for example 36_000_000_000 ticks
        // become 3_600_000. mediaType is "episode" only when both season and episode numbers are
        // present.
        return UnifiedMediaItem.LocalItem(
            id = history.mediaPath,
            title = title,
            thumbnailUri = thumbnailUri,
            backdropPath = backdropPath,
            mediaUri = Uri.parse(history.mediaPath),
            mediaType = if (history.seasonNumber != null && history.episodeNumber != null) "episode" else "movie",
            sourceId = sourceId,
            filePath = history.mediaPath,
            size = 0L,
            mimeType = null,
            duration = history.durationTicks?.div(10_000),
            season = history.seasonNumber,
            episode = history.episodeNumber,
            seriesName = history.seriesName,
            source = "emby",
        )
    }

    /**
     * Builds the item from history fields only, with the same title and mediaType rules as the
     * Emby branch but no path parsing for sourceId.
     */
    private fun createSmbMediaItem(history: PlaybackHistory): UnifiedMediaItem {
        val title = if (history.seriesName != null && history.seasonNumber != null && history.episodeNumber != null) {
            history.seriesName
        } else {
            history.mediaTitle ?: "网络视频"
        }
        Timber.d("[ContinueWatching] 🔍 Creating SMB item: title=$title")
        
        val backdropPath = history.episodeStillUrl ?: history.backdropUrl
        val thumbnailUri = history.thumbnailUrl?.let { Uri.parse(it) }
        
        // Log cover URLs for debugging
        Timber.i("[ContinueWatching] 📸 SMB cover URLs from history:")
        Timber.i("[ContinueWatching] 📸   - thumbnailUri: ${thumbnailUri ?: "NULL"}")
        Timber.i("[ContinueWatching] 📸   - backdropPath: ${backdropPath ?: "NULL"}")
        
        return UnifiedMediaItem.LocalItem(
            id = history.mediaPath,
            title = title,
            thumbnailUri = thumbnailUri,
            backdropPath = backdropPath,
            mediaUri = Uri.parse(history.mediaPath),
            mediaType = if (history.seasonNumber != null && history.episodeNumber != null) "episode" else "movie",
            sourceId = history.sourceId?.takeUnless { it.isBlank() },
            filePath = history.mediaPath,
            size = 0L,
            mimeType = null,
            duration = history.durationTicks?.div(10_000),
            season = history.seasonNumber,
            episode = history.episodeNumber,
            seriesName = history.seriesName,
            source = "smb",
        )
    }

    /**
     * Produces a WebDavItem, which in this call carries no mediaType, season, episode or series
     * fields. Episode details therefore reach the caller only through the ContinueWatchingItem
     * fields copied in convertHistory.
     */
    private fun createWebDavMediaItem(history: PlaybackHistory): UnifiedMediaItem {
        val title = if (history.seriesName != null && history.seasonNumber != null && history.episodeNumber != null) {
            history.seriesName
        } else {
            history.mediaTitle ?: "网络视频"
        }
        Timber.d("[ContinueWatching] 🔍 Creating WEBDAV item: title=$title")
        
        val backdropPath = history.episodeStillUrl ?: history.backdropUrl
        val thumbnailUri = history.thumbnailUrl?.let { Uri.parse(it) }
        
        // Log cover URLs for debugging
        Timber.i("[ContinueWatching] 📸 WEBDAV cover URLs from history:")
        Timber.i("[ContinueWatching] 📸   - thumbnailUri: ${thumbnailUri ?: "NULL"}")
        Timber.i("[ContinueWatching] 📸   - backdropPath: ${backdropPath ?: "NULL"}")
        
        return UnifiedMediaItem.WebDavItem(
            id = history.mediaPath,
            title = title,
            thumbnailUri = thumbnailUri,
            backdropPath = backdropPath,
            mediaUri = Uri.parse(history.mediaPath),
            sourceId = history.sourceId?.takeUnless { it.isBlank() },
            filePath = history.mediaPath,
            duration = history.durationTicks?.div(10_000),
        )
    }

    /**
     * History values win for artwork and seriesName, with the matched MediaEntity as fallback. For
     * the title, resolveHistoryTitle prefers the entity's resolved title over the history title.
     */
    private suspend fun createBaiduMediaItem(history: PlaybackHistory): UnifiedMediaItem {
        val mediaEntity = findMediaForHistory(history)

        val resolvedTitle = resolveHistoryTitle(history, mediaEntity, "百度网盘视频")
        val backdropPath = history.episodeStillUrl ?: history.backdropUrl ?: mediaEntity?.backdropPath
        val thumbnailUri = history.thumbnailUrl?.let { Uri.parse(it) }
            ?: mediaEntity?.posterPath?.let { Uri.parse(it) }

        // sourceId is taken first from the entity, then from the history's non-blank sourceId,
        // then from a sourceId query parameter in the path. Any parse failure becomes null.
        return UnifiedMediaItem.LocalItem(
            id = history.mediaPath,
            title = resolvedTitle,
            thumbnailUri = thumbnailUri,
            backdropPath = backdropPath,
            mediaUri = Uri.parse(history.mediaPath),
            mediaType = if (history.seasonNumber != null && history.episodeNumber != null) "episode" else mediaEntity?.mediaType ?: "movie",
            sourceId = mediaEntity?.sourceId ?: history.sourceId?.takeUnless { it.isBlank() } ?: runCatching { Uri.parse(history.mediaPath).getQueryParameter("sourceId") }.getOrNull(),
            filePath = history.mediaPath,
            size = mediaEntity?.fileSize ?: 0L,
            mimeType = null,
            duration = history.durationTicks?.div(10_000),
            season = history.seasonNumber,
            episode = history.episodeNumber,
            seriesName = history.seriesName ?: mediaEntity?.seriesName,
            source = "baidupan",
            sourceEntity = mediaEntity,
        )
    }

    /**
     * Like the Baidu branch, except that for episodes the sanitized series name takes priority
     * over the entity's resolved title.
     */
    private suspend fun createGuangYaMediaItem(history: PlaybackHistory): UnifiedMediaItem {
        val mediaEntity = findMediaForHistory(history)
        val resolvedTitle = if (history.seriesName != null && history.seasonNumber != null && history.episodeNumber != null) {
            // If sanitizeTitle returns null for the series name, the entity's title and then the
            // fixed default are tried in turn.
            MediaTitleResolver.sanitizeTitle(history.seriesName)
                ?: mediaEntity?.let { MediaTitleResolver.resolveTitle(it) }
                ?: "光鸭云盘视频"
        } else {
            resolveHistoryTitle(history, mediaEntity, "光鸭云盘视频")
        }
        val backdropPath = history.episodeStillUrl ?: history.backdropUrl ?: mediaEntity?.backdropPath
        val thumbnailUri = history.thumbnailUrl?.let { Uri.parse(it) }
            ?: mediaEntity?.posterPath?.let { Uri.parse(it) }

        return UnifiedMediaItem.LocalItem(
            id = history.mediaPath,
            title = resolvedTitle,
            thumbnailUri = thumbnailUri,
            backdropPath = backdropPath,
            mediaUri = Uri.parse(history.mediaPath),
            mediaType = if (history.seasonNumber != null && history.episodeNumber != null) "episode" else mediaEntity?.mediaType ?: "movie",
            sourceId = mediaEntity?.sourceId ?: history.sourceId?.takeUnless { it.isBlank() } ?: runCatching { Uri.parse(history.mediaPath).getQueryParameter("sourceId") }.getOrNull(),
            filePath = history.mediaPath,
            size = mediaEntity?.fileSize ?: 0L,
            mimeType = null,
            duration = history.durationTicks?.div(10_000),
            season = history.seasonNumber,
            episode = history.episodeNumber,
            seriesName = history.seriesName ?: mediaEntity?.seriesName,
            source = "guangyapan",
            sourceEntity = mediaEntity,
        )
    }

    private suspend fun findMediaForHistory(history: PlaybackHistory): MediaEntity? {
        val rawPath = history.mediaPath
        // A sourceId embedded in the path's query is used only when the history has no non-blank
        // sourceId of its own.
        val resolvedSourceId = history.sourceId?.takeUnless { it.isBlank() }
            ?: runCatching { Uri.parse(rawPath).getQueryParameter("sourceId") }.getOrNull()
        val canonicalPath = when {
            rawPath.startsWith("guangya://", ignoreCase = true) -> {
                val host = runCatching { Uri.parse(rawPath).host }.getOrNull()
                // If the host cannot be read, everything before the first "?" is used instead, or
                // the whole path when there is no "?".
                if (!host.isNullOrBlank()) "guangya://$host" else rawPath.substringBefore("?", rawPath)
            }
            rawPath.startsWith("baidu://", ignoreCase = true) -> rawPath.substringBefore("?sourceId=", rawPath).let { it.substringBefore("?", it) }
            else -> rawPath.substringBefore("?sourceId=", rawPath).let { it.substringBefore("?", it) }
        }

        // With a sourceId, only rows from that source can match. Without one, the first row for
        // either path form is accepted.
        return if (!resolvedSourceId.isNullOrBlank()) {
            mediaDao.getByPathAndSource(canonicalPath, resolvedSourceId)
                ?: mediaDao.getByPathAndSource(rawPath, resolvedSourceId)
        } else {
            mediaDao.getByPath(canonicalPath).firstOrNull()
                ?: mediaDao.getByPath(rawPath).firstOrNull()
        }
    }

    private fun resolveHistoryTitle(
        history: PlaybackHistory,
        mediaEntity: MediaEntity?,
        defaultTitle: String,
    ): String {
        // Title precedence: the entity's resolved title, the history's media title, a title
        // extracted from the path, and finally the caller's default. Each candidate goes through
        // sanitizeTitle, so a candidate it turns into null falls through to the next.
        return mediaEntity?.let { MediaTitleResolver.resolveTitle(it) }
            ?.let(MediaTitleResolver::sanitizeTitle)
            ?: MediaTitleResolver.sanitizeTitle(history.mediaTitle)
            ?: MediaTitleResolver.sanitizeTitle(
                MediaTitleResolver.extractTitleFromPath(mediaEntity?.sourceType, history.mediaPath),
            )
            ?: defaultTitle
    }

}
