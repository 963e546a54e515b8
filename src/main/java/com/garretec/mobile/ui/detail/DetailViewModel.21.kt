package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import app.media.EpisodeDates
import app.media.EpisodeInfo
import app.media.isUnplayableEpisode
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.domain.detail.version.EpisodeVersionRules
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

class DetailViewModel(
    private val context: Context,
    private val localMediaRepository: LocalMediaRepository,
    private val embySourceId: String?
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())

    private suspend fun refreshEpisodesProgress() {
        val seriesKey = _uiState.value.seriesKey ?: return
        // 以 "tmdb://tv/" 开头的 seriesKey 为 TMDB 虚拟剧集，跳过进度刷新
        if (seriesKey.startsWith("tmdb://tv/")) {
            val snapshot = _uiState.value
            Timber.i(
                "[DetailDiag] skip episodes progress refresh for TMDB virtual series key=%s episodes=%d currentSeasonEpisodes=%d state=%s",
                seriesKey,
                snapshot.episodes.size,
                snapshot.currentSeasonEpisodes.size,
                snapshot.episodesLoadingState
            )
            return
        }
        withContext(Dispatchers.IO) {
            try {
                // 从本地DB重新查询进度
                val allMedia = localMediaRepository.getUnscrapedMedia()
                val matchedEntities = allMedia.filter { matchSeriesItem(it.media, seriesKey) }
                // When no stored entry matches but episodes are already shown, the refresh keeps
                // the current list instead of replacing it with an empty one.
                if (matchedEntities.isEmpty() && _uiState.value.episodes.isNotEmpty()) {
                    val snapshot = _uiState.value
                    Timber.w(
                        "[DetailDiag] skip empty episodes progress overwrite key=%s existingEpisodes=%d existingCurrentSeasonEpisodes=%d state=%s",
                        seriesKey,
                        snapshot.episodes.size,
                        snapshot.currentSeasonEpisodes.size,
                        snapshot.episodesLoadingState
                    )
                    return@withContext
                }
                val allHistory = localMediaRepository.clearAllMedia()
                val historyMap = allHistory.associateBy { it.mediaPath }

                val rawEpisodes = matchedEntities.map { it.media }
                val targetEpisodes = EpisodeVersionRules.pickEpisodeFiles(rawEpisodes, "detail.refreshProgress")

                // A missing episode number becomes 0 and a missing season becomes 1, which decides
                // where the episode lands in the season-then-episode sort.
                val updatedEpisodes = targetEpisodes.map { entity ->
                    val history = historyMap[entity.localPath]
                    // Progress is position over duration as a percent, clamped to 0..100: 450 of
                    // 1000 ticks gives 45. It is null when duration is missing or zero, or
                    // position is zero. Watched means position above 90% of duration, so 950 of
                    // 1000 ticks counts.
                    EpisodeInfo(
                        filePath = entity.localPath,
                        episodeNumber = entity.episodeNumber ?: 0,
                        seasonNumber = entity.seasonNumber ?: 1,
                        title = entity.title.takeIf { it.isNotBlank() }
                            ?: context.getString(com.garretec.mobile.R.string.episode_number, entity.episodeNumber ?: 0),
                        description = entity.overview,
                        thumbnailPath = entity.stillPath ?: entity.posterPath,
                        durationMinutes = entity.runtimeMinutes,
                        playProgress = if (history?.durationTicks != null && history.durationTicks!! > 0 && history.positionTicks > 0) {
                            ((history.positionTicks.toDouble() / history.durationTicks!!) * 100).toInt().coerceIn(0, 100)
                        } else null,
                        isWatched = history?.durationTicks?.let { duration -> history.positionTicks > duration * 0.9 } ?: false,
                        localPath = entity.localPath,
                        lastPlayedAt = history?.lastPlayedDate,
                        sourceId = entity.sourceId,
                        sourceType = entity.sourceType.name
                    )
                }.sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))

                // The state update is made back on the main dispatcher, after the IO work is done.
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(episodes = updatedEpisodes) }
                }
                Timber.d("[Detail] Refreshed ${updatedEpisodes.size} episodes progress")
            } catch (e: Exception) {
                // Any failure is only logged, so the episodes already in state stay as they were.
                Timber.e(e, "[Detail] Failed to refresh episodes progress")
            }
        }
    }

    /**
     * similar 推荐加载完成（Success / Failed）且可播放条目不足 4 个时，
     * 基于 currentTmdbId 用 richMeta 推荐重新合流补足；合流后数量未变则不更新状态。
     */
    private fun remergeSimilarWithRichMeta(currentTmdbId: Int?) {
        val current = _uiState.value
        // Remerging waits until similar loading has settled, either Success or Failed, so a load
        // still in progress is never overwritten.
        if (current.similarLoadingState != app.media.EpisodeDates.Success &&
            current.similarLoadingState != app.media.EpisodeDates.Failed) {
            Timber.d("[Recommend] remerge skip reason=not-ready state=%s", current.similarLoadingState)
            return
        }
        val playableCount = current.similarRecommendations.count { it !is UnifiedMediaItem.MetaOnlyItem }
        if (playableCount >= 4) {
            Timber.d("[Recommend] remerge skip reason=playable-enough playable=%d", playableCount)
            return
        }
        // Only playable items are passed in, so earlier meta-only fillers are rebuilt rather than
        // stacked.
        val newMerged = mergeWithRichMetaRecommendations(
            localOrEmby = current.similarRecommendations.filter { it !is UnifiedMediaItem.MetaOnlyItem },
            limit = 4,
            currentTmdbId = currentTmdbId
        )
        // If the merged size equals the current size, the state is left alone. Two playable items
        // plus two fillers already make 4.
        if (newMerged.size == current.similarRecommendations.size) {
            Timber.d("[Recommend] remerge no-change size=%d", newMerged.size)
            return
        }
        _uiState.update { it.copy(similarRecommendations = newMerged) }
        Timber.i(
            "[Recommend] remerge local=%d metaOnly=%d total=%d trigger=richMeta-ready",
            playableCount, newMerged.size - playableCount, newMerged.size
        )
    }

    /**
     * A source id parsed from the path wins. A null or blank constructor value resolves to null.
     */
    private fun resolveEmbySourceId(path: String): String? {
        return EmbyMediaIdParser.parse(path)?.sourceId
            ?: embySourceId.takeIf { !it.isNullOrBlank() }
    }

    private fun resolvePrimaryPlayEpisode(
        episodes: List<EpisodeInfo>,
        lastPlayed: LastPlayedEpisode?
    ): EpisodeInfo? {
        val playable = episodes
            .filter { !isUnplayableEpisode(it) && !it.localPath.isNullOrBlank() }
            .sortedWith(compareBy<EpisodeInfo> { it.seasonNumber }.thenBy { it.episodeNumber })
        if (playable.isEmpty()) return null

        // 优先选择有有效进度且最近播放的剧集
        val recentlyPlayed = playable
            .filter { hasValidPlayProgress(it) && it.lastPlayedAt != null }
            .maxByOrNull { it.lastPlayedAt ?: 0L }
        if (recentlyPlayed != null) return recentlyPlayed

        return lastPlayed?.let { last ->
            playable.firstOrNull { matchesLastPlayedEpisode(it, last) }
                ?: playable.firstOrNull { it.seasonNumber == last.seasonNumber }
        } ?: playable.first()
    }

    private suspend fun resolveSeriesFilePathFromEpisodes(
        client: EmbyApiClient,
        userId: String,
        episodes: List<EmbyItem>
    ): String? {
        // Use the first valid path among the first three episodes
        for (episode in episodes.take(3)) {
            val episodeId = episode.id ?: continue
            val detail = client.getItemDetail(userId, episodeId) ?: continue
            val path = detail.mediaSources.orEmpty().mapNotNull { it.path }.firstOrNull()
            if (!path.isNullOrBlank()) return path
        }
        return null
    }

}
