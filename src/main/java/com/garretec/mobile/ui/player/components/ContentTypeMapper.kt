/*
 * Maps a list index to the content type of the item at that position, for use by lazy lists.
 */
package com.garretec.mobile.ui.player.components

class ContentTypeMapper<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
