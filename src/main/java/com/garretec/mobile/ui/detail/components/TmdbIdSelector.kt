/*
 * Returns the item's tmdbId unchanged for use as a lazy-list key source.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem

/** items.key 传入的 RichRelatedItem.tmdbId */
internal class TmdbIdSelector : (RichRelatedItem) -> Int {
    override fun invoke(item: RichRelatedItem): Int = item.tmdbId
}
