package com.garretec.mobile.ui.discover.components.ranking

// Content type of every grid item: { null }
internal object NullContentTypeProvider : (Any?) -> Any? {
    /**
     * Every grid item gets the same null type, so all cells share one content type.
     */
    override fun invoke(value: Any?): Any? = null
}
