/*
 * Renders DetailTopSection inside FillColumn as one lazy list item, forwarding detail state,
 * trailer controller, view model and an Android Context, all fixed at construction.
 */
package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

class ContextActionsItem(
    private val uiState: DetailUiState,
    private val trailerState: HeroTrailerController,
    private val viewModel: DetailViewModel,
    private val context: Context,
) {
    /**
     * The LazyItemScope argument is not read.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            DetailTopSection(uiState, trailerState, viewModel, context)
        }
    }
}
