/*
 * Turns a per-item key function into an index-based lookup over a fixed list.
 */
package com.garretec.mobile.ui.detail.components

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
