/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.garretec.mobile.ui.detail.components

object NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = null
}
