package com.garretec.mobile.ui.discover.components.ranking

/**
 * Maps a grid index to the key of the item at that index.
 */
internal class GridItemKeyMapper(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The mapped keys must be unique; intValue must index into items.
     */
    override fun invoke(intValue: Int): Any = key(items[intValue])
}
