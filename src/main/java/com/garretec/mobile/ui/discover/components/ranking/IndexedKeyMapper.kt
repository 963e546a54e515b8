/*
 * Maps a list position to a key by applying the key function to the item at that index.
 */
package com.garretec.mobile.ui.discover.components.ranking

class IndexedKeyMapper(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
