/*
 * Describes everything the home screen shows as one immutable value: hero, recent and recommended
 * items, per-type and per-source category rows, continue-watching progress, and cached colors and
 * genres. The defaults form the state before any load, and isEmpty reduces the content fields to
 * one flag.
 */
package com.garretec.mobile.ui.home

import emby.category.CategoriesState
import app.media.sort.Genre
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * Every field is a val, so a change means building a new instance, for example with copy, rather
 * than mutating this one.
 */
data class HomeUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val heroItems: List<UnifiedMediaItem> = emptyList(),
    val recentlyAdded: List<UnifiedMediaItem> = emptyList(),
    val recommendations: List<UnifiedMediaItem> = emptyList(),
    val recommendationsLoading: Boolean = false,
    val recommendationsError: String? = null,
    // Dynamic category rows - each type has its own list
    val movies: List<UnifiedMediaItem> = emptyList(),
    val series: List<UnifiedMediaItem> = emptyList(),
    val docs: List<UnifiedMediaItem> = emptyList(),
    // Emby source-specific rows
    val embySourceRows: Map<String, CategoriesState> = emptyMap(),
    val embySourceMeta: Map<String, MediaSourceEntity> = emptyMap(),
    val embyCategoryRows: List<UiState> = emptyList(),
    val plexCategoryRows: List<CategoryState> = emptyList(),
    val continueWatchingState: ContinueWatchingState = ContinueWatchingState.LoadingState,
    // Cached spotlight colors
    val cachedSpotlightColors: SpotlightColors? = null,
    val genreCategories: List<Genre> = Genre.HOME_DISPLAY,
    // Sample movies for each genre
    val genreSampleMovies: Map<String, List<String>> = emptyMap()
) {
    /**
     * True only if every list and map checked here is empty and continue watching has not
     * succeeded. Flags, errors, genre data and embySourceMeta are ignored. A fresh HomeUiState()
     * is therefore empty while isLoading is still true, so the caller must tell empty apart from
     * loading.
     */
    val isEmpty: Boolean
        get() = heroItems.isEmpty() &&
                recentlyAdded.isEmpty() &&
                recommendations.isEmpty() &&
                movies.isEmpty() &&
                series.isEmpty() &&
                docs.isEmpty() &&
                embySourceRows.isEmpty() &&
                embyCategoryRows.isEmpty() &&
                plexCategoryRows.isEmpty() &&
                continueWatchingState !is ContinueWatchingState.SuccessState
}
