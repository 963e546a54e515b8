package com.garretec.mobile.ui.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.model.TrailerInfo
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.media.EpisodeDates
import app.media.EpisodeInfo
import org.koin.core.context.GlobalContext
import timber.log.Timber

class DetailViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(DetailUiState())
    private val embySourceId: String? = savedStateHandle["embySourceId"]

    /** （季号, 集号）；等 TMDb merge 后再滚动 */
    internal var pendingBrowseEpisode: Pair<Int, Int>? = null

    internal fun mergeTmdbSeasonEpisodes(tmdbId: Int, seasonNumber: Int, tmdbEpisodes: List<EpisodeInfo>) {
        var browseScrollTargetId: String? = null
        var syntheticCount = 0
        var localOnlyCount = 0
        // update may run this lambda more than once under contention, so the captured counters and
        // scroll target are reset inside it and only the last attempt's values survive.
        _uiState.update { state ->
            browseScrollTargetId = null
            // 本季已有的本地剧集，按集号分组
            val localSeasonEpisodes = state.episodes.filter {
                // Earlier TMDb placeholders for this season are left out here and in otherSeasons,
                // so a repeated merge replaces them instead of piling up duplicates.
                it.seasonNumber == seasonNumber && !EpisodeDates.isTmdbEpisode(it)
            }
            val localByEpisode = localSeasonEpisodes.groupBy { it.episodeNumber }
            val tmdbEpisodeNumbers = tmdbEpisodes.map { it.episodeNumber }.toSet()

            val merged = ArrayList<EpisodeInfo>()
            syntheticCount = 0
            for (tmdbEpisode in tmdbEpisodes) {
                val locals = localByEpisode[tmdbEpisode.episodeNumber]
                // Several local files with the same episode number are all kept, each filled from
                // the same TMDb entry.
                if (!locals.isNullOrEmpty()) {
                    // 本地剧集优先，缺失的元数据用 TMDb 补齐
                    merged.addAll(locals.map { local ->
                        local.copy(
                            overview = local.overview?.takeIf { !it.isBlank() } ?: tmdbEpisode.overview,
                            stillPath = local.stillPath?.takeIf { !it.isBlank() } ?: tmdbEpisode.stillPath,
                            runtime = local.runtime ?: tmdbEpisode.runtime,
                            airDate = local.airDate ?: tmdbEpisode.airDate,
                        )
                    })
                } else {
                    merged.add(tmdbEpisode)
                    syntheticCount++
                }
            }

            // TMDb 中没有的本地剧集也保留
            val localOnly = localSeasonEpisodes.filter { it.episodeNumber !in tmdbEpisodeNumbers }
            localOnlyCount = 0
            for (episode in localOnly) {
                merged.add(episode)
                localOnlyCount++
            }

            val seasonEpisodes = merged.sortedBy { it.episodeNumber }
            val otherSeasons = state.episodes.filter { it.seasonNumber != seasonNumber }
            // False sorts before true, so specials (season 0) go last: seasons 0, 1, 2 come out as
            // 1, 2, 0.
            val allEpisodes = (otherSeasons + seasonEpisodes).sortedWith(
                compareBy<EpisodeInfo>({ it.seasonNumber == 0 }, { it.seasonNumber }, { it.episodeNumber })
            )

            val pending = pendingBrowseEpisode
            // A target is resolved only when the merged season is the one on screen; otherwise
            // pendingBrowseEpisode stays set for a later merge.
            if (pending != null && pending.first == seasonNumber && state.currentSeason == seasonNumber) {
                browseScrollTargetId = seasonEpisodes.firstOrNull { it.episodeNumber == pending.second }?.id
            }
            // Another season's list stays untouched when a non-current season is merged.
            val currentSeasonEpisodes =
                if (state.currentSeason != seasonNumber) state.currentSeasonEpisodes else seasonEpisodes

            state.copy(
                episodes = allEpisodes,
                currentSeasonEpisodes = currentSeasonEpisodes,
                pendingScrollEpisodeId = browseScrollTargetId ?: state.pendingScrollEpisodeId,
            )
        }
        // Cleared only once a matching episode was found, so a miss keeps the request alive.
        if (browseScrollTargetId != null) {
            pendingBrowseEpisode = null
        }

        val value = _uiState.value
        val collected = value.episodes.filterNot { EpisodeDates.isTmdbEpisode(it) }
        val playable = collected.filter { !it.filePath.isNullOrBlank() }
        val primary = value.primaryPlayEpisode
        Timber.i(
            "[EpisodeSlots] merge seriesKey=%s tmdbId=%d season=%d display=%d synthetic=%d localOnly=%d unaired=%d totalDisplay=%d collected=%d playable=%d primary=%s browseScroll=%s",
            value.seriesKey,
            tmdbId,
            seasonNumber,
            value.episodes.count { it.seasonNumber == seasonNumber },
            syntheticCount,
            localOnlyCount,
            value.episodes.count { it.seasonNumber == seasonNumber && EpisodeDates.upcomingAirDate(it) != null },
            value.episodes.size,
            collected.size,
            playable.size,
            primary?.let { "S${it.seasonNumber}E${it.episodeNumber}" },
            browseScrollTargetId,
        )
    }

    internal fun mergeWithRichMetaRecommendations(
        localOrEmby: List<UnifiedMediaItem>,
        limit: Int,
        currentTmdbId: Int?,
    ): List<UnifiedMediaItem> {
        // Returned unchanged even when it already exceeds limit.
        if (localOrEmby.size >= limit) return localOrEmby
        val recommendations = _uiState.value.richMeta?.recommendations ?: emptyList()
        if (recommendations.isEmpty()) return localOrEmby

        // Items without a tmdbId never block a recommendation.
        val seenTmdbIds = localOrEmby.mapNotNull { it.tmdbId }.toMutableSet()
        if (currentTmdbId != null) {
            seenTmdbIds.add(currentTmdbId)
        }
        // With limit 10 and 7 local items, at most 3 recommendations are added.
        val remaining = limit - localOrEmby.size
        val extras = recommendations
            .filter { it.tmdbId !in seenTmdbIds }
            .take(remaining)
            .map { rec ->
                val releaseYear = rec.releaseDate
                    ?.takeIf { it.length >= 4 }
                    ?.substring(0, 4)
                    ?.toIntOrNull()
                UnifiedMediaItem.MetaOnlyItem(
                    id = "tmdb://${rec.tmdbId}",
                    title = rec.title,
                    backdropUrl = rec.backdropPath?.let { "https://img.media.example/t/p/w780$it" },
                    isPlayable = false,
                    mediaType = rec.mediaType,
                    year = releaseYear,
                    overview = rec.overview,
                    tmdbId = rec.tmdbId,
                    posterUrl = rec.posterPath?.let { "https://img.media.example/t/p/w500$it" },
                    voteAverage = rec.voteAverage,
                )
            }
        if (extras.isEmpty()) return localOrEmby
        seenTmdbIds.addAll(extras.mapNotNull { it.tmdbId })
        return localOrEmby + extras
    }

    private fun parseGenres(genresString: String?): List<String> {
        if (genresString == null) return emptyList()
        // "Drama, , Comedy" gives ["Drama", "Comedy"].
        return genresString.split(",").map { it.trim() }.filter { !it.isBlank() }
    }

    private fun parsePlexPath(path: String): Pair<String, String> {
        val parts = path.removePrefix("plex://").split("/").filter { it.isNotEmpty() }
        val sourceId = embySourceId?.takeIf { !it.isBlank() }
            ?: parts.firstOrNull()
            ?: throw IllegalArgumentException("Invalid Plex path: $path")
        val ratingKey = if (parts.contains("metadata")) {
            // Uses the first "metadata" segment; nothing after it throws below.
            parts.getOrNull(parts.indexOf("metadata") + 1)
        } else {
            parts.lastOrNull()
        } ?: throw IllegalArgumentException("Missing Plex ratingKey: $path")
        return sourceId to ratingKey
    }

    /** "movie/123" 或 "tv/123" 拆成（类型, id）；否则类型为 null */
    private fun parseTmdbNavigationId(navigationId: String): Pair<String?, String> {
        // Extra segments are ignored: "tv/7/season" gives ("tv", "7"); "123" gives (null, "123").
        val parts = navigationId.split("/").filter { !it.isBlank() }
        if (parts.size >= 2 && (parts[0] == "movie" || parts[0] == "tv")) {
            return parts[0] to parts[1]
        }
        return null to navigationId
    }

    internal fun parseTrailers(json: String?): List<TrailerInfo>? {
        // Null, blank or unparsable input all give null, never an empty list.
        if (json == null || json.isBlank()) return null
        return try {
            // A JSON literal null makes fromJson return null and the !! throw, which the catch
            // turns into null as well.
            val infos = Gson().fromJson(json, Array<TrailerInfo>::class.java)!!
            infos.toList()
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to parse trailers")
            null
        }
    }

    /** 剧集模式下时长缺失时，用各集平均时长兜底 */
    internal fun patchTvRuntimeFallback(state: DetailUiState): DetailUiState {
        if (!state.isSeriesMode) return state
        // Non-positive runtimes are ignored and the mean is truncated: 42, 45, 44 gives 43.
        val runtimes = state.episodes.mapNotNull { it.runtime }.filter { it > 0 }
        val averageRuntime = if (runtimes.isEmpty()) null else runtimes.average().toInt()
        if (averageRuntime == null) return state

        // Null and non-positive values both count as missing.
        val needRuntime = (state.runtime ?: 0) <= 0
        var needRichMeta = false
        val richMeta = state.richMeta
        if (richMeta != null && (richMeta.runtimeMinutes ?: 0) <= 0) {
            needRichMeta = true
        }
        if (!needRuntime && !needRichMeta) return state

        Timber.i(
            "[DetailDiag] TV runtime fallback from episodes tmdbId=%d avg=%d needRuntime=%s needRichMeta=%s",
            state.tmdbId ?: -1,
            averageRuntime,
            needRuntime,
            needRichMeta,
        )
        val runtime = if (needRuntime) averageRuntime else state.runtime
        val meta = if (needRichMeta) {
            // needRichMeta is only true when richMeta was non-null.
            state.richMeta!!.copy(runtimeMinutes = averageRuntime)
        } else {
            state.richMeta
        }
        return state.copy(runtime = runtime, richMeta = meta)
    }

    private fun progressSyncManagerOrNull(): ProgressSyncManager? =
        runCatching { GlobalContext.getOrNull()?.getOrNull<ProgressSyncManager>() }.getOrNull()
}
