package com.garretec.mobile.ui.discover.ranking

/** Content type mapper that assigns no content type. */
internal object NullItemMapper : (Any?) -> Any? {
    /**
     * Ignores the item and returns null for every input.
     */
    override fun invoke(item: Any?): Any? = null
}
