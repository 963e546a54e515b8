/*
 * Holds the immutable snapshot a file browser screen renders: sort settings, the source and path
 * shown, the listed entries, loading, paging and error state, and scope scan progress. Changes are
 * made by copying it with new values.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity
import com.garretec.tv.data.database.entity.SourceType
import app.media.sort.SortOption
import app.media.sort.SortOrder2

/**
 * The defaults describe an idle listing at path "/" with no items, no error and page 0.
 */
data class FileBrowserUiState(
    val sortBy: SortOption = SortOption.DEFAULT,
    val sortOrder: SortOrder2 = SortOrder2.DEFAULT,
    val canSort: Boolean = false,
    val sourceName: String = "",
    val sourceType: SourceType? = null,
    val currentPath: String = "/",
    val currentFolderName: String? = null,
    val breadcrumbPath: List<String> = emptyList(),
    val items: List<FileEntry> = emptyList(),
    val isLoading: Boolean = false,
    val error: BrowserError? = null,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val totalCount: Int = 0,
    val currentPage: Int = 0,
    val scanScopes: List<ResourceLibraryScopeEntity> = emptyList(),
    val isScopeScanBusy: Boolean = false,
    val scopeScanProgress: Int = 0,
    val scopeScanMessage: String? = null,
)
