/*
 * Builds the action block of the detail page inside a Column: a 4 dp gap, then DetailContent wired
 * to three callbacks, then a 16 dp gap. The play callback pauses the hero trailer before asking
 * the view model to start playback with the current state. The favorite and version callbacks go
 * straight to the view model.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.detail.components.DetailContent
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

@Composable
internal fun ColumnScope.DetailActionsSection(
    state: DetailUiState,
    trailerState: HeroTrailerController,
    viewModel: DetailViewModel,
) {
    Spacer(modifier = Modifier.height(4.dp))
    // The trailer is paused first, so it is stopped before onPlayClicked receives the same state
    // this section was drawn with.
    val onSeriesPlay: () -> Unit = {
        trailerState.pause()
        viewModel.onPlayClicked(state)
    }
    val onToggleFavorite: () -> Unit = { viewModel.toggleFavorite() }
    // Bound method reference on this viewModel instance, so DetailContent opens the version sheet
    // without knowing the view model.
    val onVersionPlayReference: () -> Unit = viewModel::openVersionSheet

    DetailContent(
        state = state,
        onSeriesPlay = onSeriesPlay,
        onToggleFavorite = onToggleFavorite,
        onVersionPlayReference = onVersionPlayReference,
    )
    Spacer(modifier = Modifier.height(16.dp))
}
