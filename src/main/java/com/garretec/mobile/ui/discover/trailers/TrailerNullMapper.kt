package com.garretec.mobile.ui.discover.trailers

import com.garretec.mobile.domain.discover.TrailerFeedItem

/** Index-based content type mapper that yields no content type. */
internal class TrailerNullMapper(private val items: List<TrailerFeedItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an out-of-range index before null is returned.
        items[index]
        return null
    }
}
