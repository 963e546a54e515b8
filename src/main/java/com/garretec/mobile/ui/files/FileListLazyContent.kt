/*
 * Adds one list row per entry of items to a lazy list. The class is itself a function of
 * LazyListScope, so it can be passed wherever list content is expected. Every row gets the same
 * state holders and callbacks, so a change to the selection, highlight or pending state is seen by
 * all rows at once.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import coil3.ImageLoader

internal class FileListLazyContent(
    private val items: List<FileBrowseItem>,
    private val imageLoader: ImageLoader,
    private val selectedState: MutableState<String?>,
    private val browser: FilesViewModel,
    private val accent: m0.z_2,
    private val currentPath: String,
    private val onItemClick: (FileBrowseItem, List<FileBrowseItem>) -> Unit,
    private val onSelect: (String?) -> Unit,
    private val highlightState: MutableState<String?>,
    private val pendingState: MutableState<String?>,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(lazyListScope: androidx.compose.foundation.lazy.LazyListScope) {
        // No key is passed, so each row's identity follows its position in items rather than the
        // item itself.
        lazyListScope.items(items) { item ->
            FolderItemContent(
                item = item,
                imageLoader = imageLoader,
                selectedState = selectedState,
                browser = browser,
                accent = accent,
                currentPath = currentPath,
                onItemClick = onItemClick,
                onSelect = onSelect,
                highlightState = highlightState,
                pendingState = pendingState,
            )
        }
    }
}
