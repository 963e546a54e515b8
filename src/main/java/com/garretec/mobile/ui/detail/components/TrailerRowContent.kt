/*
 * Adds one lazy-list item per trailer, deriving each item's key, content type and content from the
 * same list.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.tv.data.model.TrailerInfo

/**
 * Extension function to add trailer items to LazyListScope.
 */
internal fun LazyListScope.TrailerRowContent(
    items: List<TrailerInfo>,
    itemContent: (TrailerInfo, Int) -> Unit,
) {
    // The count equals items.size, so an empty list adds nothing.
    items(
        count = items.size,
        key = LazyItemKeyFunction(RelatedItemSelector(0), items),
        contentType = LazyContentTypeFunction(NullLambda, items),
        itemContent = RelatedItemContent(items, itemContent),
    )
}
