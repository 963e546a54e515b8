/*
 * Renders a loaded category from a Success state as a media row, with retry and item-click
 * callbacks wrapped around the category and the supplied handlers.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow

class CategoryItemContent(
    private val category: UiState.Success,
    private val onItemSelected: (Any?, Any?) -> kotlin.Unit,
    private val onItemClick: (Any?, Any?, Any?, Any?) -> kotlin.Unit,
) : (androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, kotlin.Int) -> Unit {

    @androidx.compose.runtime.Composable
    override fun invoke(
        p1: androidx.compose.foundation.lazy.LazyItemScope,
        p2: androidx.compose.runtime.Composer,
        p3: kotlin.Int
    ): Unit {
        // The row is emitted only when p2.D accepts the low bit of p3 and whether p3's 0x11 bits
        // differ from 16; otherwise p2.x() runs.
        if (p2.D(p3 and 0x1, p3 and 0x11 != 16)) {
            MediaCategoryRow(name = category.category.name, items = category.items, isInitialLoading = false, error = null, onRetry = DetailsAction(onItemClick, category), onItemClick = RemoteItemClickHandler(category, onItemSelected, onItemClick), onItemSelected = null, composer = p2, changed = 0x180, default = 0x48)
        } else {
            p2.x()
        }
    }
}
