/*
 * Maps a LazyList item index to its content type by handing items[idx] to the contentType
 * function.
 */
package com.garretec.mobile.ui.detail.components

/** LazyList 的 contentType 映射：按下标取条目后交给 contentType。 */
class ContentTypeMapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
