/*
 * Shows a source's folders for choosing scan scopes by handing everything to DetailScreen in
 * folder-picker mode with no category, collection or import setup. Back and item-open events are
 * forwarded unchanged.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.Composable

/**
 * The scrape-folder manager of a source (route scrape_folder_manager/{sourceId}): the source's
 * folders in folder-picker mode, where each folder is added to or taken out of the scanned scopes.
 * An item opened from the list goes to [onMediaSelected] with its id and title.
 */
@Composable
fun FileLibraryScreen(
    sourceId: String,
    onBack: () -> Unit,
    onMediaSelected: (String, String) -> Unit,
    viewModel: FileBrowserViewModel? = null,
) {
    // Playback launch is a no-op here, so opening an item only navigates through onNavigateDetail.
    // A null viewModel is passed on as it is.
    DetailScreen(
        sourceId = sourceId,
        categoryId = null,
        collectionType = null,
        categoryName = null,
        setupImport = false,
        folderPicker = true,
        onPlayerLaunch = {},
        onBack = onBack,
        onNavigateDetail = onMediaSelected,
        viewModel = viewModel,
    )
}
