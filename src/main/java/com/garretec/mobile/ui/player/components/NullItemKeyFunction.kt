package com.garretec.mobile.ui.player.components

/**
 * Function that yields null for any item.
 */
object NullItemKeyFunction : (Any?) -> Any? {
    /**
     * Ignores its argument and returns null for every item, including null.
     */
    override operator fun invoke(item: Any?): Any? = null
}
