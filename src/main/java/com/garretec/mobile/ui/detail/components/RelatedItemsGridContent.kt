/*
 * Adds one lazy-grid entry per related item, using the list size as the count. The key lookup, the
 * content-type lookup and the item body all close over the same list.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.garretec.mobile.ui.detail.models.RichRelatedItem
import keys.RelatedItemKey

/** Et grid-element pr. relateret titel. */
class RelatedItemsGridContent(
    @JvmField val items: List<RichRelatedItem>,
    @JvmField val onItemClick: (RichRelatedItem) -> Unit,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        val cardPitch = RelatedItemKey(1)
        val contentType = NullResultLambda
        val cards = items
        val count = cards.size
        val key = RelatedItemKeyAt(cardPitch, cards)
        val type = RelatedItemContentTypeAt(contentType, cards)
        val helpers = RelatedItemPitchHelpers2(cards, onItemClick)

        // onItemClick reaches the entries only through the helpers object passed as the body.
        lazyGridScope.a(count, key, null, type, i0.h_2(true, -1117249557, helpers))
    }
}
