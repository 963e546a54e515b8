/*
 * Captures detail state, trailer controller, view model and snackbar state, then renders
 * ContentColumn inside FillColumn as one lazy list item.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

class ActionRowItem(
    private val uiState: DetailUiState,
    private val trailerState: HeroTrailerController,
    private val viewModel: DetailViewModel,
    private val snackbarState: MutableState<Int?>,
) {
    /**
     * The LazyItemScope argument is never read; all inputs come from the constructor.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            ContentColumn(uiState, trailerState, viewModel, snackbarState)
        }
    }
}
