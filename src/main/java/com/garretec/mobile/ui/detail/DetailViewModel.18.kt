package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.SeasonInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import app.media.EpisodeInfo
import app.media.LoadStatus
import timber.log.Timber

class DetailViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(DetailUiState())

    // Loads TMDB seasons and episodes for a TV show. Without requestedSeasons only the first batch
    // is loaded and the remaining seasons are loaded in the background and merged into the state.
    private suspend fun loadTmdbEpisodes(
        tmdbId: Int,
        detailResult: DetailResult,
        requestedSeasons: List<Int>? = null
    ) {
        val seasonSummaries = detailResult.seasonSummaries
        val seasonByNumber = seasonSummaries.associateBy { it.season_number }
        // Specials (season 0) and seasons with no episodes are dropped. Without any usable summary
        // it falls back to 1..seasonCount, so seasonCount 3 gives [1, 2, 3], and a missing
        // seasonCount gives an empty list.
        val allSeasons = seasonSummaries
            .filter { it.season_number > 0 && (it.episode_count ?: 0) > 0 }
            .map { it.season_number }
            .ifEmpty { (1..(detailResult.seasonCount ?: 0)).toList() }
            .distinct()
            .sorted()
        // With the batch size of 2 and seasons [1, 2, 3, 4, 5], the first call loads [1, 2] and
        // leaves [3, 4, 5] for the background call.
        val targetSeasons = requestedSeasons ?: allSeasons.take(TMDB_TV_SEASON_BATCH_SIZE)
        Timber.i(
            "[DetailDiag] TMDB tv episodes load START id=%d title=%s summarySeasons=%d targetSeasons=%s declaredEpisodes=%s",
            tmdbId,
            detailResult.title,
            seasonSummaries.size,
            targetSeasons,
            detailResult.episodeCount
        )
        // No seasons to load leaves the status NotStarted rather than Failed.
        if (targetSeasons.isEmpty()) {
            Timber.w("[DetailDiag] TMDB tv episodes load SKIP id=%d reason=no-season-summary", tmdbId)
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(episodesLoadStatus = LoadStatus.NotStarted) }
            }
            return
        }

        // The collectors are filled only after awaitAll, on a single coroutine, in targetSeasons
        // order.
        val seasonCollector = mutableListOf<SeasonInfo>()
        val episodeCollector = mutableListOf<EpisodeInfo>()
        withContext(Dispatchers.Default) {
            supervisorScope {
                targetSeasons.map { sn ->
                    async {
                        // A failed season request becomes null and is skipped. Under
                        // supervisorScope, the other seasons still complete.
                        val season = runCatching { tmdb.getTvSeason(tmdbId, sn, tmdbApiKey) }.getOrNull() ?: return@async null
                        val summary = seasonByNumber[season.season_number]
                        // A null or zero season number is shown as season 1.
                        val displaySeason = season.season_number?.takeIf { it > 0 } ?: 1
                        SeasonInfo(
                            id = "season_$displaySeason",
                            name = season.name?.takeIf { it.isNotBlank() }
                                ?: summary?.name?.takeIf { it.isNotBlank() }
                                ?: "Season $displaySeason",
                            seasonNumber = displaySeason
                        ) to season.episodes.mapIndexedNotNull { index, ep ->
                            val epSn = ep.season_number ?: season.season_number ?: displaySeason
                            // A missing episode_number falls back to the 1-based position, which
                            // also goes into the id that the merge dedupes on.
                            EpisodeInfo(
                                id = "tmdb_episode_${epSn}_${ep.episode_number ?: (index + 1)}",
                                name = ep.name?.takeIf { it.isNotBlank() } ?: "Episode ${ep.episode_number ?: (index + 1)}",
                                seasonNumber = epSn,
                                episodeNumber = ep.episode_number ?: (index + 1),
                                overview = ep.overview?.takeIf { it.isNotBlank() },
                                still = ep.still_path,
                                runtimeMinutes = ep.runtime ?: detailResult.runtimeMinutes,
                                rating = ep.rating ?: detailResult.rating,
                                airDate = ep.air_date
                            )
                        }
                    }
                }.awaitAll()
            }.filterNotNull().forEach { (season, eps) ->
                seasonCollector.add(season)
                episodeCollector.addAll(eps)
            }
        }
        val mappedSeasons = seasonCollector
        val mappedEpisodes = episodeCollector

        val selected = mappedSeasons.firstOrNull()?.seasonNumber
        val visibleEpisodes = selected?.let { season -> mappedEpisodes.filter { it.seasonNumber == season } } ?: emptyList()
        Timber.i(
            "[DetailDiag] TMDB tv episodes load DONE id=%d seasons=%d episodes=%d firstSeason=%s",
            tmdbId,
            mappedSeasons.size,
            mappedEpisodes.size,
            selected
        )
        withContext(Dispatchers.Main) {
            _uiState.update { state ->
                // A background batch merges its seasons and episodes into the ones already shown.
                val seasons = if (requestedSeasons == null) {
                    // The first batch replaces the seasons and episodes already in the state.
                    mappedSeasons
                } else {
                    (state.seasons + mappedSeasons)
                        .distinctBy { it.seasonNumber }
                        .sortedBy { it.seasonNumber }
                }
                val episodes = if (requestedSeasons == null) {
                    mappedEpisodes
                } else {
                    (state.episodes + mappedEpisodes)
                        .distinctBy { it.id }
                        .sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))
                }
                // The user's current season is kept. If it is not among the loaded seasons, index
                // 0 is selected, and the first loaded season's episodes are shown.
                val currentSeason = state.currentSeason
                val currentSeasonEpisodes = episodes.filter { it.seasonNumber == currentSeason }
                val selectedIndex = seasons.indexOfFirst { it.seasonNumber == currentSeason }
                patchTvRuntimeFallback(
                    state.copy(
                        episodes = episodes,
                        seasonCount = seasons.size,
                        episodeCount = episodes.size,
                        seasons = seasons,
                        selectedSeasonIndex = if (selectedIndex < 0) 0 else selectedIndex,
                        currentSeasonEpisodes = if (currentSeasonEpisodes.isNotEmpty()) currentSeasonEpisodes else visibleEpisodes,
                        currentSeason = currentSeason,
                        episodesLoadStatus = if (episodes.isNotEmpty()) LoadStatus.Success else LoadStatus.Failed,
                        episodesError = null,
                        isEpisodesLoading = false
                    )
                )
            }
        }

        // Only the first call can schedule more work. The background call passes requestedSeasons,
        // so it loads every remaining season in one batch and stops there.
        if (requestedSeasons == null && targetSeasons.size < allSeasons.size) {
            val remaining = allSeasons.drop(targetSeasons.size)
            Timber.i(
                "[DetailDiag] TMDB tv episodes background batch scheduled id=%d initial=%s remaining=%d",
                tmdbId,
                targetSeasons,
                remaining.size
            )
            viewModelScope.launch(Dispatchers.Default) {
                delay(1000L)
                runSecondaryLoader(
                    name = "episodes-background",
                    tmdbId = tmdbId,
                    mediaType = "tv",
                    block = {
                        loadTmdbEpisodes(tmdbId, detailResult, remaining)
                    }
                )
            }
        }
    }

    private companion object {
        private const val TMDB_TV_SEASON_BATCH_SIZE = 2
    }
}
