/*
 * Adapts a per-item contentType mapper to the index-based form lazy lists expect; an index outside
 * items throws.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.RichRelatedItem

/** items 的 contentType：按下标取元素再映射 */
internal class LazyContentTypeFunction(
    private val contentType: (RichRelatedItem) -> Any?,
    private val items: List<RichRelatedItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
