/*
 * Turns an item index into the key of that item in items.
 */
package com.garretec.mobile.ui.home

class IndexedKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(index: Any?) = key(items[(index as Number).toInt()])
}
