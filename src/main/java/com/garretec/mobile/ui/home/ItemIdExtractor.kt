/*
 * Returns an item's id, which the lazy category row uses as each item's key.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem

class ItemIdExtractor : (UnifiedMediaItem) -> Any {

    override fun invoke(p1: UnifiedMediaItem): Any {
        return p1.id
    }
}
