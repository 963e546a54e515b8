/*
 * Maps a list index to the content type of the item there.
 */
package com.garretec.mobile.ui.player.components

internal class IndexedContentTypeMapper(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
