/*
 * Renders the detail header as one lazy list item, without FillColumn, taking back, favorite and
 * mute callbacks and video state from the trailer controller and view model.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.detail.components.DetailScreenComponents
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

class HeroTrailerItem(
    private val trailerState: HeroTrailerController,
    private val uiState: DetailUiState,
    private val onAction: () -> Unit,
    private val viewModel: DetailViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each callback object is remembered against viewModel or trailerState, so recomposition
        // keeps the same instance until that key changes; shouldShowVideo and isMuted are re-read
        // on every recomposition.
        DetailScreenComponents.DetailHeader(
            uiState = uiState,
            onBack = onAction,
            onAddFavorite = remember(viewModel) { AddFavoriteAction(viewModel) },
            videoAlpha = remember(trailerState) { VideoAlphaReference(trailerState) },
            showVideo = trailerState.shouldShowVideo(),
            onToggleMute = remember(trailerState) { ToggleMuteReference(trailerState) },
            isMuted = trailerState.isMuted(),
            null,
        )
    }
}
