package com.garretec.mobile.ui.discover.components.ranking

// Content type of every section of the rankings column: { null }
internal object NullItemKeyProvider : (Any?) -> Any? {
    /**
     * Returns null for every section, so all sections share one content type.
     */
    override fun invoke(value: Any?): Any? = null
}
