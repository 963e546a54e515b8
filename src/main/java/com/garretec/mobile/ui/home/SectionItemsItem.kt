/*
 * Shows a loaded category as a row of its items under the category's name. The header action and
 * the poster click handler are remembered and rebuilt only when the item or their callback
 * changes, so recompositions with the same inputs reuse the same instances.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow
import com.garretec.tv.data.model.UnifiedMediaItem

@Composable
fun LazyItemScope.SectionItemsItem(
    item: CategoryState.SuccessState,
    onContentAction: (String, String, String, String?) -> Unit,
    onItemAction: (UnifiedMediaItem, PosterFocusOrigin) -> Unit
) {
    MediaCategoryRow(
        title = item.category.name,
        items = item.items,
        isLoading = false,
        action = remember(onContentAction, item) { ContentAction(onContentAction, item) },
        onItemSelected = remember(item, onItemAction) { PosterClickAction(item, onItemAction) }
    )
}
