/*
 * Supplies each item's itemId as its lazy grid key; the grid requires these keys to be unique.
 */
package com.garretec.mobile.ui.discover.components

import model.DiscoverUiModel

internal class ItemKeySelector :
    Function1<DiscoverUiModel, Any> {
    override fun invoke(
        item: DiscoverUiModel,
    ): Any {
        return item.itemId
    }
}
