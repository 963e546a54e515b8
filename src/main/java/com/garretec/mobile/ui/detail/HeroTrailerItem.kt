package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import com.garretec.mobile.ui.detail.components.DetailHeader
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * Holds a plain uiState value rather than a State, so showing newer state takes a new
 * HeroTrailerItem.
 */
class HeroTrailerItem(
    private val trailerState: HeroTrailerController,
    private val uiState: DetailUiState,
    private val onAction: () -> Unit,
    private val viewModel: DetailViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Callback wrappers are remembered per source object, so they are rebuilt only when
        // viewModel or trailerState changes.
        // A double tap on the backdrop adds the title to the favourites; while the trailer plays,
        // the top action mutes or unmutes it.
        val showVideo = trailerState.shouldShowVideo()
        DetailHeader(
            uiState = uiState,
            onBackClick = onAction,
            onDoubleTap = remember(viewModel) { AddFavoriteAction(viewModel) } as (Offset) -> Unit,
            onAddToListClick = if (showVideo) remember(trailerState) { trailerState::toggleMute } else null,
            isInUserList = trailerState.isMuted,
            onShareClick = remember(trailerState) { trailerState::toggleMute },
            shouldShowShimmer = showVideo,
        )
    }
}
