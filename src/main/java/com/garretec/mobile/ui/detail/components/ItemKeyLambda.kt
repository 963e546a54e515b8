/*
 * Turns a lazy-list index into a key by applying key to the item at that position. An index that
 * is not a Number fails the cast.
 */
package com.garretec.mobile.ui.detail.components

class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? =
        key(items[(index as Number).toInt()])
}
