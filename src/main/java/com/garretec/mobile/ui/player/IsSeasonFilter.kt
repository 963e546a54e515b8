/*
 * Predicate true only for items whose type is exactly the string Season.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.data.emby.EmbyItem

class IsSeasonFilter : (EmbyItem) -> Boolean {

    override fun invoke(item: EmbyItem): Boolean =
        item.type == "Season"
}
