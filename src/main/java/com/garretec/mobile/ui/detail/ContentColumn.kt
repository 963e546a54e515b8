package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media.EpisodeInfo
import com.garretec.mobile.ui.detail.components.DetailEpisodes
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * 详情页主内容列。
 */
@Composable
fun ColumnScope.ContentColumn(
    uiState: DetailUiState,
    heroTrailer: HeroTrailerController,
    viewModel: DetailViewModel,
    scrollTarget: MutableState<Int?>
) {
    // remember keeps the same handler instances across recompositions; they are rebuilt only when
    // a key changes. An episode click stops the hero trailer before the player starts.
    val playEpisode: (EpisodeInfo) -> Unit = remember(heroTrailer, viewModel) {
        { episode -> heroTrailer.pause(); viewModel.playEpisode(episode) }
    }
    // Keyed only on viewModel, so the handler keeps the scrollTarget it was first given;
    // scrollTarget must stay the same state object. A new season scrolls back to its first episode.
    val selectSeason = remember(viewModel) {
        SeasonSelectionHandler(viewModel, scrollTarget)
    } as (Int) -> Unit
    val scrollToEpisode = remember(viewModel) {
        EpisodeScrollHandler(scrollToIndex = scrollTarget, detailViewModel = viewModel)
    }
    DetailEpisodes(
        uiState = uiState,
        onEpisodeClick = playEpisode,
        onSeasonSelected = selectSeason,
        onEpisodeGroupSelected = scrollToEpisode,
        pendingEpisodeIndex = scrollTarget.value,
        pendingEpisodeSeason = uiState.pendingScrollEpisodeId,
        onPendingScrollHandled = remember(viewModel) {
            { scrollTarget.value = null; viewModel.markPendingEpisodeScrollHandled() }
        },
    )
    // The spacer is added only in series mode with at least one episode.
    if (uiState.isSeriesMode && uiState.episodes.isNotEmpty()) {
        Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
    }
}
