package com.garretec.mobile.ui.files

/**
 * Maps a lazy list index to the content type of the item at that position.
 */
class ItemsIndexProvider : (Any?) -> Any? {

    constructor(selector: (Any?) -> Any?, items: List<Any?>) {
        this.contentType = selector
        this.items = items
    }

    private val contentType: (Any?) -> Any?
    private val items: List<Any?>

    /**
     * p1 must be a Number. An index outside items throws IndexOutOfBoundsException from the list
     * lookup.
     */
    override fun invoke(p1: Any?): Any? {
        val index = (p1 as Number).toInt()
        return contentType(items[index])
    }
}
