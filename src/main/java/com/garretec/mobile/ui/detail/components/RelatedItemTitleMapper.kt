/*
 * Maps a related item to its title string, returning that field unchanged.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem

class RelatedItemTitleMapper : (RichRelatedItem) -> String {
    override fun invoke(p1: RichRelatedItem): String {
        val item = p1
        return item.title
    }
}
