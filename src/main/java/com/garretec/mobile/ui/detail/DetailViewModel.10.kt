package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.EpisodeVersionRules
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.repository.LocalMediaRepository
import app.media.EpisodeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.R
import timber.log.Timber

class DetailViewModel(
    private val context: Context,
    private val localMediaRepository: LocalMediaRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private var loadEpisodesJob: Job? = null

    private suspend fun loadEpisodes(episodes: List<MediaEntity>) {
        // Cancelling the earlier load first stops a slower, stale run from overwriting the state
        // of a newer one.
        loadEpisodesJob?.cancel()
        loadEpisodesJob = viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(isLoading = true)
                }
            }
            try {
                // 获取播放历史用于显示进度
                val allHistory = localMediaRepository.getAllPlaybackHistory()
                // If several history rows share a mediaPath, associateBy keeps the last one.
                val historyMap = allHistory.associateBy { it.mediaPath }

                val episodeInfos = EpisodeVersionRules.pickEpisodeFiles(episodes, "detail.loadEpisodes")
                    .map { entity ->
                        val history = historyMap[entity.localPath]
                        // Progress is shown only when both duration and position are positive. For
                        // example, position 45000 and duration 100000 give 45, clamped to 0..100.
                        val progress = if (history?.durationTicks != null && history.durationTicks > 0 && history.positionTicks > 0) {
                            (history.positionTicks.toDouble() / history.durationTicks * 100).toInt().coerceIn(0, 100)
                        } else null

                        // isPlayed needs position beyond 90% of duration. With duration 100000,
                        // position 90001 counts as played and 90000 does not.
                        EpisodeInfo(
                            id = entity.localPath,
                            episodeNumber = entity.episodeNumber ?: 0,
                            seasonNumber = entity.seasonNumber ?: 1,
                            title = entity.title.ifBlank { context.getString(R.string.episode_number, entity.episodeNumber ?: 0) },
                            overview = entity.overview,
                            stillPath = entity.stillPath ?: entity.posterPath,
                            runtimeMinutes = entity.runtimeMinutes,
                            progress = progress,
                            isPlayed = history != null && history.durationTicks != null &&
                                history.positionTicks > history.durationTicks * 0.9,
                            filePath = entity.localPath,
                            lastPlayedDate = history?.lastPlayedDate,
                            sourceId = entity.sourceId,
                            sourceTypeName = entity.sourceType.name
                        )
                    }
                    .sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))

                // 特别篇（第 0 季）排在最后
                val seasons = episodeInfos.groupBy { it.seasonNumber }.toSortedMap(compareBy<Int>({ it == 0 }, { it }))
                // seasonInfos follows the sorted map's order, so its indexes match the order in
                // which seasons are shown. For example, seasons 0, 1 and 2 come out as 1, 2, 0.
                val seasonInfos = seasons.map { (seasonNum, eps) ->
                    SeasonInfo(
                        seasonNumber = seasonNum,
                        displayName = formatSeasonName(seasonNum),
                        episodeCount = eps.size,
                        stillPath = eps.firstOrNull()?.stillPath,
                        total = eps.size
                    )
                }

                // seasonInfos is empty only when there are no episodes. The fallback of 1 then
                // finds no season and gives an empty episode list.
                val firstSeasonNumber = seasonInfos.firstOrNull()?.seasonNumber ?: seasons.keys.firstOrNull() ?: 1
                var currentSeasonEpisodes = (seasons[firstSeasonNumber] ?: emptyList()).sortedBy { it.episodeNumber }

                // 查找上次播放的集，没有则取浏览位置
                val seriesKeyForSeason = _uiState.value.seriesKey ?: _uiState.value.seriesTitle ?: _uiState.value.title
                val seasonLastPlayed = findLastPlayedEpisode(seriesKeyForSeason)
                // The browse position is consulted only when nothing from this series has been
                // played.
                val browsePosition = if (seasonLastPlayed == null) getBrowsePosition(seriesKeyForSeason) else null

                val targetSeason = seasonLastPlayed?.seasonNumber ?: browsePosition?.seasonNumber
                // If the target season is not among the loaded seasons, the index falls back to 0,
                // the first season in display order.
                val targetSeasonIndex = targetSeason
                    ?.let { target -> seasonInfos.indexOfFirst { it.seasonNumber == target }.takeIf { it >= 0 } }
                    ?: 0

                val initialEpPreview = seasonInfos.getOrNull(targetSeasonIndex)
                if (initialEpPreview == null && seasonLastPlayed != null) {
                    Timber.w("[Detail] Local target season not found, fallback to first season. targetSeason=${seasonLastPlayed.seasonNumber}")
                }
                val hasTargetSeason = targetSeason != null && seasonInfos.any { it.seasonNumber == targetSeason }
                // This label is used only for the log line below.
                val priority = when {
                    seasonLastPlayed != null && hasTargetSeason -> "lastPlayed"
                    browsePosition != null && hasTargetSeason -> "browse"
                    else -> "firstCollected"
                }

                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            targetSeasonNumber = targetSeason,
                            browsePosition = browsePosition,
                            isTargetSeasonAvailable = hasTargetSeason
                        )
                    }
                }

                // "deferred" logs the target season only when it is set but absent from the loaded
                // seasons.
                Timber.i(
                    "[EpisodeSlots] default season priority=%s target=%s deferred=%s browseEpisode=%s",
                    priority,
                    targetSeason,
                    if (targetSeason != null && !hasTargetSeason) targetSeason else null,
                    browsePosition?.episodeNumber,
                )

                // This replaces the first season's episodes with those of the chosen season when
                // one was found.
                if (initialEpPreview != null) {
                    currentSeasonEpisodes = (seasons[initialEpPreview.seasonNumber] ?: emptyList()).sortedBy { it.episodeNumber }
                }

                // 当前季中要定位的集：优先上次播放的集，其次浏览位置
                val focusedEpisodeId = currentSeasonEpisodes.firstOrNull { ep ->
                    seasonLastPlayed?.episodeId == ep.id ||
                        (seasonLastPlayed != null &&
                            ep.seasonNumber == seasonLastPlayed.seasonNumber &&
                            ep.episodeNumber == seasonLastPlayed.episodeNumber)
                }?.id ?: browsePosition?.let { position ->
                    position.episodeNumber?.let { episodeNumber ->
                        currentSeasonEpisodes.firstOrNull {
                            // The season check keeps a browse position from another season from
                            // matching an episode with the same number.
                            it.seasonNumber == position.seasonNumber && it.episodeNumber == episodeNumber
                        }?.id
                    }
                }

                // The primary play episode is chosen from all episodes, not only the current
                // season.
                val primaryPlay = resolvePrimaryPlayEpisode(episodeInfos, seasonLastPlayed)
                val primaryIsResume = isPrimaryPlayResume(primaryPlay, seasonLastPlayed)
                Timber.i(
                    "[DetailDiag] episodes resolved count=${episodeInfos.size} seasons=${seasonInfos.size} " +
                        "primaryEpisode=${primaryPlay?.seasonNumber}x${primaryPlay?.episodeNumber} " +
                        "primaryPath=${primaryPlay?.filePath}",
                )

                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            seasons = seasonInfos,
                            episodes = episodeInfos,
                            currentSeasonNumber = initialEpPreview?.seasonNumber ?: firstSeasonNumber,
                            currentSeasonIndex = targetSeasonIndex,
                            currentSeasonEpisodes = currentSeasonEpisodes,
                            focusedEpisodeId = focusedEpisodeId,
                            primaryPlayEpisode = primaryPlay,
                            isLoading = false,
                            isResuming = primaryIsResume
                        )
                    }
                }
            } catch (e: Exception) {
                // On failure only isLoading is cleared. Seasons and episodes from any earlier
                // successful load stay in the state.
                Timber.e(e, "[Detail] Load episodes failed")
                Timber.e("[DetailDiag] episodes load failed reason=${e.message}")
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(isLoading = false)
                    }
                }
            }
        }
    }
}
