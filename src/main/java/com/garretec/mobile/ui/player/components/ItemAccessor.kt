package com.garretec.mobile.ui.player.components

/**
 * Maps an index to a content type. Every valid index gives null.
 */
class ItemAccessor(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is fetched, but no content type is given for it.
        items[index]
        return null
    }
}
