/*
 * Chooses one action per click by testing cases in order, and the first match wins. Each branch
 * that leaves the view first saves the grid position under the current path. A non-folder outside
 * the Plex poster grid does nothing.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import grid.ItemActions
import kotlinx.coroutines.launch

/**
 * 文件项点击 Lambda。
 *
 * 媒体项 → onNavigateToDetail；带 folderId 的文件夹 → smartNavigate；
 * 其他文件夹 → onFileSelected；Plex 海报网格中的非文件夹项 → onNavigateToDetail。
 */
internal class ItemClickAction2(
    private val item: FileEntry,
    private val viewModel: FileBrowserViewModel,
    private val gridState: ItemActions,
    private val sourceId: String,
    private val onNavigateToDetail: (String, String) -> Unit,
    private val isPlexPosterGrid: Boolean,
    private val uiState: State<FileBrowserUiState>,
) : () -> Unit {
    override fun invoke() {
        when {
            // This is matched before the folder checks, so a Movie, Series or Episode entry opens
            // detail even if it is flagged as a folder.
            item.type in listOf("Movie", "Series", "Episode") -> {
                val currentPath = uiState.value.currentPath
                viewModel.saveScrollPosition(gridState.currentPosition(), currentPath)
                val embyUrl = buildEmbyLibraryUrl(item.id, sourceId)
                // A null URL means no navigation, although the scroll position was already saved.
                embyUrl?.let { onNavigateToDetail(it, sourceId) }
            }
            item.folderId?.isNotEmpty() == true && item.isFolder -> {
                val currentPath = uiState.value.currentPath
                viewModel.saveScrollPosition(gridState.currentPosition(), currentPath)
                // smartNavigate is suspending, so it is launched in the view model's scope instead
                // of running inside the click call.
                viewModel.viewModelScope.launch { viewModel.smartNavigate(item, onNavigateToDetail) }
            }
            // Unlike the other branches, this one saves no scroll position.
            item.isFolder -> viewModel.onFileSelected(item)
            isPlexPosterGrid && !item.isFolder -> {
                val currentPath = uiState.value.currentPath
                viewModel.saveScrollPosition(gridState.currentPosition(), currentPath)
                onNavigateToDetail(item.id, sourceId)
            }
        }
    }
}
