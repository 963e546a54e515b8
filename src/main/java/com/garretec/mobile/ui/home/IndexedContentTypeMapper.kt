/*
 * Lets a content-type function that takes an item be called with an item index instead.
 */
package com.garretec.mobile.ui.home

class IndexedContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * The index must be a Number within the bounds of items, or the cast or the lookup throws.
     */
    override fun invoke(index: Any?) = contentType(items[(index as Number).toInt()])
}
