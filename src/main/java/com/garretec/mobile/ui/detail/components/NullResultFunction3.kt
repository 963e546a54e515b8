/*
 * A shared one-argument function that ignores its input and always returns null.
 */
package com.garretec.mobile.ui.detail.components

object NullResultFunction3 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
