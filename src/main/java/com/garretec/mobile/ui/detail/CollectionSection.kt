/*
 * Shows the collection list for meta only when showCollection is true and the list has items,
 * followed by a section-height spacer.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailCollection
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichRelatedItem

/**
 * 合集区域组件。
 */
@Composable
fun ColumnScope.CollectionSection(
    showCollection: Boolean,
    meta: RichDetailMeta?,
    onItemClick: (RichRelatedItem, Int) -> Unit
) {
    if (showCollection) {
        // meta must be non-null whenever showCollection is true. An empty list emits neither the
        // collection nor its spacer, so no stray gap appears.
        if (meta!!.collectionItems.isNotEmpty()) {
            // tmdbId is passed along with the list, so DetailCollection can compare each item
            // against the current title.
            DetailCollection(
                collectionItems = meta.collectionItems,
                currentTmdbId = meta.tmdbId,
                onItemClick = { items, index -> onItemClick(items[index], index) }
            )
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
    }
}
