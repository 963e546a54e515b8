/*
 * Builds a grid key string for a media item.
 */
package com.garretec.mobile.ui.allmedia

import com.garretec.tv.data.model.UnifiedMediaItem

internal class ItemKeyMapper : (UnifiedMediaItem) -> String {
    /**
     * A null sourceId becomes "unknown". For example, sourceId "a" and id 5 give "a:5".
     */
    override fun invoke(item: UnifiedMediaItem): String =
        "${item.sourceId ?: "unknown"}:${item.id}"
}
