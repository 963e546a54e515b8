/*
 * Registers one lazy-row entry per related item, with keys and content types derived from the same
 * list and a single shared content renderer.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.mobile.ui.detail.models.RichRelatedItem

/** LazyRow 的 items(count, key, contentType, itemContent) 调用 */
internal class LazyRowItemsBuilder(
    private val items: List<RichRelatedItem>,
    private val onClick: (Int, String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Created once per invoke and reused by every item slot, which passes its LazyItemScope as
        // this.
        val itemContent = RecommendItemContent(items, onClick)
        scope.items(
            count = items.size,
            key = RecommendItemKeyMapper(TmdbIdSelector(), items),
            contentType = ContentTypeSelector(NullMapper, items),
            itemContent = { index -> itemContent(this, index) },
        )
    }
}
