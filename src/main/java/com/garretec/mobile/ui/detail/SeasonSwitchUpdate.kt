/*
 * Writes the result of a season switch into the detail screen's UI state in a single atomic
 * update. It then reads the stored state back to log whether the series has a playable primary
 * episode. Last, it asks the view model to rebuild the TMDB season list, so that step sees the
 * episodes just stored.
 */
package com.garretec.mobile.ui.detail

import app.media.EpisodeInfo
import app.media.LoadStatus
import com.garretec.mobile.ui.detail.models.SeasonInfo
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * 切换季后更新剧集相关状态，并刷新 TMDB 季列表。
 */
internal class SeasonSwitchUpdate(
    private val model: DetailViewModel,
    private val targetSeason: SeasonInfo?,
    private val firstSeasonNumber: Int,
    private val seasons: List<SeasonInfo>,
    private val episodeList: List<EpisodeInfo>,
    private val targetSeasonIndex: Int,
    private val currentSeasonEpisodes: List<EpisodeInfo>,
    private val pendingScrollEpisodeId: String?,
    private val primaryPlayEpisode: EpisodeInfo?,
    private val primaryPlayIsResume: Boolean
) {
    suspend operator fun invoke() {
        // When targetSeason is null, the selected season falls back to firstSeasonNumber. The
        // loading state is always set to Success here.
        model._uiState.update { state ->
            state.copy(
                selectedSeason = targetSeason?.seasonNumber ?: firstSeasonNumber,
                availableSeasons = seasons,
                localEpisodes = episodeList,
                localSeasonCount = seasons.size,
                localEpisodeCount = episodeList.size,
                localSelectedSeasonIndex = targetSeasonIndex,
                episodesForCurrentSeason = currentSeasonEpisodes,
                pendingScrollEpisodeId = pendingScrollEpisodeId,
                episodesLoadingState = LoadStatus.Success,
                primaryPlayEpisode = primaryPlayEpisode,
                primaryPlayIsResume = primaryPlayIsResume
            )
        }
        // Reads the stored value rather than the constructor arguments, so the log shows what the
        // state actually holds.
        val st = model._uiState.value
        val nextPrimaryPath = st.primaryPlayEpisode?.filePath
        // For example, a null primary episode or a path of "  " makes this false even though
        // loading succeeded.
        val seriesPlayable = st.episodesLoadingState == LoadStatus.Success &&
            !(nextPrimaryPath.isNullOrBlank())
        Timber.i(
            "[DetailDiag] episodes state updated episodesState=${st.episodesLoadingState} " +
                "primaryPath=$nextPrimaryPath seriesPlayable=$seriesPlayable"
        )
        model.applyTmdbSeasonList("localEpisodes")
    }
}
