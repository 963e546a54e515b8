/*
 * Shows a category that is still loading as a media row with no items and the initial-loading flag
 * set, with retry and item-click callbacks wrapping the Loading state and the given handlers.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow

class MediaSourceItem(
    private val category: UiState.Loading,
    private val onItemSelected: (Any?, Any?) -> kotlin.Unit,
    private val onCategoryClick: (Any?, Any?, Any?, Any?) -> kotlin.Unit,
) : (androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int) -> Unit {

    @androidx.compose.runtime.Composable
    override fun invoke(
        p1: androidx.compose.foundation.lazy.LazyItemScope,
        p2: androidx.compose.runtime.Composer,
        p3: kotlin.Int
    ): Unit {
        // As in the loaded row, the body runs only when p2.D accepts the bits of p3; otherwise
        // p2.x() is called.
        if (p2.D(p3 and 0x1, p3 and 0x11 != 16)) {
            MediaCategoryRow(name = category.category.name, items = emptyList(), isInitialLoading = true, error = null, onRetry = ActionLauncher(0, onCategoryClick, category), onItemClick = RemoteItemOpenHandler(category, onItemSelected, onCategoryClick), onItemSelected = null, composer = p2, changed = 0x1b0, default = 0x48)
        } else {
            p2.x()
        }
    }
}
