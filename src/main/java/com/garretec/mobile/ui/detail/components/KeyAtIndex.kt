/*
 * Turns an item-based key function into an index lookup for lazy-list keys.
 */
package com.garretec.mobile.ui.detail.components

class KeyAtIndex(
    private val key: Function1<kotlin.Any?, kotlin.Any?>,
    private val items: List<kotlin.Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
