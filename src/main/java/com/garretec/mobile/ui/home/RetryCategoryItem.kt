/*
 * Shows a category whose load failed as an empty media row carrying the error message. Its retry
 * callback wraps the handler and category, item clicks do nothing, and selection is routed through
 * the view model.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow

class RetryCategoryItem(
    private val category: UiState.Error,
    private val onRetry: (Any?, Any?, Any?, Any?) -> kotlin.Unit,
    private val viewModel: HomeViewModel,
) : (androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int) -> Unit {

    override fun invoke(
        p1: androidx.compose.foundation.lazy.LazyItemScope,
        p2: androidx.compose.runtime.Composer,
        p3: kotlin.Int
    ): Unit {
        // Uses the same gate on p2.D and p3 as the other row items.
        if (p2.D(p3 and 0x1, p3 and 0x11 != 16)) {
            MediaCategoryRow(name = category.category.name, items = emptyList(), isInitialLoading = false, error = category.message, onRetry = searchResultAction(onRetry, category), onItemClick = NoOpItemAction(), onItemSelected = ItemSelectAction(viewModel, category), composer = p2, changed = 0x30030, default = 0x4)
        } else {
            p2.x()
        }
    }
}
