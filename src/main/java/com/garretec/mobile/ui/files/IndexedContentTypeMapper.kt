/*
 * Turns a per-item content-type function into a lookup by index over a fixed list.
 */
package com.garretec.mobile.ui.files

/**
 * 按下标取出列表项并返回其内容类型。
 */
class IndexedContentTypeMapper<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items.get(index))
    }
}
