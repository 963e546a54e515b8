package com.garretec.mobile.ui.discover.components.ranking

/**
 * Maps a grid index to the content type of the item at that index.
 */
internal class GridContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The type depends on the item at intValue, not on the index itself.
     */
    override fun invoke(intValue: Int): Any? = contentType(items[intValue])
}
