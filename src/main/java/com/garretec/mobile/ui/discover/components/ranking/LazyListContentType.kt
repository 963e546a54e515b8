package com.garretec.mobile.ui.discover.components.ranking

// Maps a section index of the rankings column to the content type of that section.
internal class LazyListContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * intValue must be a valid index into items; any other value makes the list lookup throw.
     */
    override fun invoke(intValue: Int): Any? = contentType(items[intValue])
}
