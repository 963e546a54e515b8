/*
 * Key lookup by index, where the index must fall within items.
 */
package com.garretec.mobile.ui.files

/** 将列表下标映射为对应元素的 key。 */
class ItemKeyMapper(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = key(items[p1])
}
