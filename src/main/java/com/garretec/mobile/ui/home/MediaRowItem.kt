package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garretec.tv.data.model.UnifiedMediaItem

class MediaRowItem(
    val onItemClick: (UnifiedMediaItem) -> Unit,
    val viewModel: HomeViewModel,
    val uiState: MutableState<HomeUiState>,
    val expandedState: MutableState<String?>,
    val selectedState: MutableState<String?>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val items = uiState.value.continueWatchingState

        // remember(viewModel) keeps each function reference the same across recompositions.
        // HeroCarousel gets new callbacks only when the view model changes.
        HeroCarousel(
            items = items,
            onItemClick = onItemClick,
            logoUrlFn = remember(viewModel) { viewModel::getLogoUrl },
            ratingsFn = remember(viewModel) { viewModel::getRatings },
            onSlideSelect = remember(viewModel) {
                { slide: HeroSlide, _: Int ->
                    expandedState.value = slide.item.ratingKey
                    // Both state holders receive the same ratingKey on every slide selection.
                    selectedState.value = slide.item.ratingKey
                }
            }
        )
    }
}
