package com.garretec.mobile.ui.home

/**
 * 인덱스로 items 의 항목을 찾아 contentType 을 계산하는 lambda.
 */
class IndexedContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * idx must be within bounds, or items[idx] throws IndexOutOfBoundsException.
     */
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
