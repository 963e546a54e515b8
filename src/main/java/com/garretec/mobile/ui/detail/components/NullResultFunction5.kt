/*
 * Ignores its argument and always returns null, whatever is passed in.
 */
package com.garretec.mobile.ui.detail.components

object NullResultFunction5 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
