package com.garretec.mobile.ui.detail.components

/**
 * Maps a lazy list index to the content type of the item at that index.
 */
internal class LazyItemsTypeAdapter(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * index must be within items, because the list lookup throws for any index outside its range.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
