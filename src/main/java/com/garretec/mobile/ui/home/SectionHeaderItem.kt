/*
 * Shows a loading category as a row with the category's name, no items and the loading flag set.
 * Its header action is remembered per callback and item, and its item selection handler is kept
 * for the whole composition.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow

@Composable
fun LazyItemScope.SectionHeaderItem(
    item: CategoryState.LoadingState,
    onItemDetailsAction: (String, String, String, String?) -> Unit
) {
    MediaCategoryRow(
        title = item.category.name,
        items = emptyList(),
        isLoading = true,
        action = remember(onItemDetailsAction, item) { ItemDetailsAction(item, onItemDetailsAction) },
        onItemSelected = remember { IgnoreItemSelection() }
    )
}
