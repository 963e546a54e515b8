package com.garretec.mobile.ui.player.components

/**
 * Returns null for any item; the local-file rows use it as their content type.
 */
object NullItemKeyProvider : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
