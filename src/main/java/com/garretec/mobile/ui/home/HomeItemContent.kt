/*
 * Shows a category row that failed to load as an empty MediaCategoryRow with its error message,
 * and wires the row's empty-state action to onRetry.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow

@Composable
fun LazyItemScope.Content(
    section: CategoryRowState.Error,
    onRetry: (CategoryRowState.Error, String, String?, Boolean) -> Unit
) {
    MediaCategoryRow(
        title = section.category.title,
        items = emptyList(),
        errorMessage = section.message,
        onEmptyAction = remember(onRetry, section) {
            { onRetry(section, section.category.title, section.message, true) }
        },
        onItemClick = remember { {} },
    )
}
