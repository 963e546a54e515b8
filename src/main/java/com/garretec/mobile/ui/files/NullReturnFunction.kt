/*
 * Shared function object that ignores its argument and always returns null.
 */
package com.garretec.mobile.ui.files

object NullReturnFunction : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
