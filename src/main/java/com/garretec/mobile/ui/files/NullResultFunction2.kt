/*
 * A function object that ignores its one argument and always returns null.
 */
package com.garretec.mobile.ui.files

internal object NullResultFunction2 : (Any?) -> Any? {
    override fun invoke(p1: Any?): Nothing? = null
}
