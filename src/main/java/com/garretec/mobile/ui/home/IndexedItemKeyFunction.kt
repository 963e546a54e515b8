package com.garretec.mobile.ui.home

/**
 * 인덱스로 items 의 항목을 찾아 key 를 계산하는 lambda.
 */
class IndexedItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * idx must be within bounds, or items[idx] throws IndexOutOfBoundsException.
     */
    override fun invoke(idx: Int): Any? = key(items[idx])
}
