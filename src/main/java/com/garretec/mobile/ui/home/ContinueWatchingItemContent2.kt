/*
 * Shows the recommendations list from the home UI state inside a lazy list item and reports the
 * chosen item through onSelect.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garretec.tv.data.model.UnifiedMediaItem

@Composable
fun LazyItemScope.ContinueWatchingItemContent2(onSelect: (UnifiedMediaItem) -> Unit, continueWatchingState: State<HomeUiState>) {
    // Reading state.value here makes the item recompose when recommendations change.
    RecommendationList(
        recommendations = continueWatchingState.value.recommendations,
        onSelect = onSelect
    )
}
