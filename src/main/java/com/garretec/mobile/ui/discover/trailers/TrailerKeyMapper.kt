package com.garretec.mobile.ui.discover.trailers

import com.garretec.mobile.domain.discover.TrailerFeedItem

/** Maps a grid index to the key of the trailer at that position. */
internal class TrailerKeyMapper(private val key: (TrailerFeedItem) -> Any, private val items: List<TrailerFeedItem>) : (Int) -> Any {
    /**
     * An index outside the captured items list throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
