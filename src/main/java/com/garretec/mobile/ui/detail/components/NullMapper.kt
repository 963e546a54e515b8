/*
 * A singleton function that ignores its argument and always returns null.
 */
package com.garretec.mobile.ui.detail.components

internal object NullMapper : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
