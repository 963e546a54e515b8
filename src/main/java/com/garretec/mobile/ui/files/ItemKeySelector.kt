/*
 * Maps a list index to the key of the item there; a non-Number or out-of-range index throws.
 */
package com.garretec.mobile.ui.files

class ItemKeySelector(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? =
        key(items[(index as Number).toInt()])
}
