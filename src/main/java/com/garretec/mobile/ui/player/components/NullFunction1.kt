/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.garretec.mobile.ui.player.components

internal object NullFunction1 : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return null
    }
}
