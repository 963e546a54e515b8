/*
 * Switches a PEOPLE search category back to MEDIA through the view model and logs the switch; any
 * other category is left unchanged.
 */
package com.garretec.mobile.ui.discover

import androidx.compose.runtime.State
import timber.log.Timber

fun fallbackPeopleCategoryEffect(viewModel: DiscoverViewModel, uiState: State<DiscoverUiState>) {
    if (uiState.value.searchCategory == DiscoverCategory.PEOPLE) {
        Timber.tag("Discover")
        Timber.i("👥 People category is temporarily disabled, fallback to MEDIA")
        viewModel.onSearchCategoryChanged(DiscoverCategory.MEDIA)
    }
}
