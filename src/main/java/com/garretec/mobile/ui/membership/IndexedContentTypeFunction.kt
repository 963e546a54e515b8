/*
 * Maps a list index to its item's content type through the wrapped lambda.
 */
package com.garretec.mobile.ui.membership

internal class IndexedContentTypeFunction(
        val contentType: (Any?) -> Any?,
        val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
