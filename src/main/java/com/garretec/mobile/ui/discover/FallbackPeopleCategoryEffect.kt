package com.garretec.mobile.ui.discover

import androidx.compose.runtime.State
import logging.AppLogger

fun fallbackPeopleCategoryEffect(viewModel: DiscoverViewModel, uiState: State<DiscoverUiState>) {
    // Any PEOPLE selection is switched to MEDIA through the view model. Other categories are left
    // unchanged.
    if (uiState.value.searchCategory == DiscoverCategory.PEOPLE) {
        AppLogger.setTag("Discover")
        AppLogger.info("👥 People category is temporarily disabled, fallback to MEDIA")
        viewModel.onSearchCategoryChanged(DiscoverCategory.MEDIA)
    }
}
