package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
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
    // a key changes.
    val paymentPlayer = remember(heroTrailer, viewModel) {
        PurchaseHistoryContent(heroTrailer = heroTrailer, viewModel = viewModel)
    }
    // Keyed only on viewModel, so the handler keeps the scrollTarget it was first given;
    // scrollTarget must stay the same state object.
    val selectSeason = remember(viewModel) {
        SeasonSelectionHandler(viewModel = viewModel, scrollTarget = scrollTarget)
    }
    val scrollToEpisode = remember(viewModel) {
        EpisodeScrollHandler(viewModel = viewModel, scrollTarget = scrollTarget)
    }
    DetailEpisodes(
        uiState = uiState,
        onPaymentPlayerSelected = paymentPlayer,
        onSelectSeason = selectSeason,
        onScrollToEpisode = scrollToEpisode,
        scrollToEpisodeTargetId = scrollTarget.value,
        pendingScrollEpisodeId = uiState.pendingScrollEpisodeId,
        onScrollHandled = remember(viewModel) { DetailDismissAction(viewModel, scrollTarget) }
    )
    // The spacer is added only in series mode with at least one episode.
    if (uiState.isSeriesMode && uiState.episodes.isNotEmpty()) {
        Spacer(modifier = Modifier.height(DetailSpacing.section))
    }
}
