/*
 * Maps an index to contentType(items[index]), and an index outside items throws.
 */
package com.garretec.mobile.ui.player.components

internal class IndexedItemContentType(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) :
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
