/*
 * Renders DetailActionsSection inside FillColumn as one lazy list item, passing the detail state,
 * trailer controller and view model captured at construction.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

class ActionsItem(
    private val uiState: DetailUiState,
    private val trailerState: HeroTrailerController,
    private val viewModel: DetailViewModel,
) {
    /**
     * The scope argument is not read.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            DetailActionsSection(uiState, trailerState, viewModel)
        }
    }
}
