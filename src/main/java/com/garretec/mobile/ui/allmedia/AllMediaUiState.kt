/*
 * Holds everything the all-media screen renders as one immutable value, replaced through copy.
 */
package com.garretec.mobile.ui.allmedia

import com.garretec.tv.data.model.UnifiedMediaItem
import app.media.sort.SortOption
import app.media.sort.SortOrder2

/**
 * The defaults describe a first frame that is loading, has no items or error, uses the default
 * sort and has its sort dialog closed.
 */
data class AllMediaUiState(
    val isLoading: Boolean = true,
    val mediaType: String = "",
    val genreId: String? = null,
    val items: List<UnifiedMediaItem> = emptyList(),
    val error: String? = null,
    val sortBy: SortOption = SortOption.DEFAULT,
    val sortOrder: SortOrder2 = SortOrder2.DEFAULT,
    val showSortDialog: Boolean = false,
    val scrollToTopRequestId: Long = 0L
)
