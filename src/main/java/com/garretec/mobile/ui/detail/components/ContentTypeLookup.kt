/*
 * Turns a per-item content-type function into an index-based lookup over a fixed list.
 */
package com.garretec.mobile.ui.detail.components

class ContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws rather than returning null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
