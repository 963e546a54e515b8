/*
 * A function that ignores its argument and always returns null.
 */
package com.garretec.mobile.ui.membership

internal object NullResultFunction : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any?  = null
}
