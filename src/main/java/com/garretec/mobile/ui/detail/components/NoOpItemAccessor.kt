/*
 * Returns null for every index, after reading items at that index so the bounds are still checked.
 */
package com.garretec.mobile.ui.detail.components

/** 按索引访问 items，始终返回 null */
class NoOpItemAccessor(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
