/*
 * Turns an index into a key by passing the index and items[index] to key.
 */
package com.garretec.mobile.ui.detail.components

/** 按索引取出 items 中的元素并计算 key */
class IndexedKeyMapper(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
