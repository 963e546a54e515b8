/*
 * Renders the hero carousel row, passing the state's heroItems to HeroCarousel together with a
 * logo provider, a ratings provider and a colour callback.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.tv.data.model.UnifiedMediaItem

class MediaRowItem(
    val onItemClick: (UnifiedMediaItem) -> Unit,
    val viewModel: HomeViewModel,
    val uiState: State<HomeUiState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading uiState.value here ties this item's recomposition to changes in the state.
        val items = uiState.value.heroItems

        // All three lambdas are remembered with viewModel as the key. Recompositions therefore
        // hand HeroCarousel the same instances until the view model changes. The colour callback
        // ignores its Boolean argument.
        HeroCarousel(
            items = items,
            onItemClick = onItemClick,
            logoProvider = remember(viewModel) { LogoUrlFunction(viewModel) },
            ratingsProvider = remember(viewModel) { RatingsFunction(viewModel) },
            // The shown slide's backdrop colours are kept in the state (cachedSpotlightColors).
            onColorsExtracted = remember(viewModel) {
                { colors: SpotlightColors?, _: Boolean -> viewModel.setTransientMessage(colors) }
            }
        )
    }
}
