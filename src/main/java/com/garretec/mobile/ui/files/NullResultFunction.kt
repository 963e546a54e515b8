/*
 * A shared singleton function that ignores its argument and returns null for every input.
 */
package com.garretec.mobile.ui.files

object NullResultFunction : (Any?) -> Any? {
    override fun invoke(params: Any?): Any? {
        return null
    }
}
