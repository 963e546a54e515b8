/*
 * Fills a lazy list with at most the first 25 items, giving each a key and a content type, and
 * passes the drawing of each item, with padding and spacing, to a cast item content block.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp

/**
 * LazyRow 的内容块：最多显示 [items] 的前 25 项。
 */
internal class MediaListBuilder<T>(
    private val items: List<T>,
    private val horizontalPadding: Dp,
    private val itemSpacing: Dp,
    private val itemContent: (Any?, Any?) -> Unit,
) : LazyListScope.() -> Unit {
    override fun invoke(scope: LazyListScope) {
        // With 30 items only indices 0 to 24 are emitted, and a list shorter than 25 is shown
        // whole.
        val visible = items.take(25)
        val keyOf = DetailFunction(0)
        // Lazy list keys must be unique, so the key function must give different results for the
        // visible items.
        scope.items(
            count = visible.size,
            key = { index -> keyOf(visible[index]) },
            contentType = { index -> NullResultFunction4(visible[index]) },
            itemContent = CastItemContent(visible, horizontalPadding, itemSpacing, itemContent),
        )
    }
}
