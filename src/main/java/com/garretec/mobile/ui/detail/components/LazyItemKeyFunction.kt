/*
 * Turns a per-item key mapper into an index-based key function; keys must stay unique within the
 * lazy list.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem

/** items 的 key：按下标取元素再映射 */
internal class ItemKeyMapper(
    private val key: (RichRelatedItem) -> Any,
    private val items: List<RichRelatedItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
