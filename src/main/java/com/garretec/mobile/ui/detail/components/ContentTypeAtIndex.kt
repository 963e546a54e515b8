/*
 * Turns an item-based contentType function into an index lookup; the index must lie within items.
 */
package com.garretec.mobile.ui.detail.components

class ContentTypeAtIndex(
    private val contentType: Function1<kotlin.Any?, kotlin.Any?>,
    private val items: List<kotlin.Any?>
) : Function1<kotlin.Int, kotlin.Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
