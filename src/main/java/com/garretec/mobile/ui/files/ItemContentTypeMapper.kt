/*
 * Lets a lazy list ask for content types by index, and an out-of-range index throws.
 */
package com.garretec.mobile.ui.files

/** 将列表下标映射为对应元素的 contentType。 */
class ItemContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
