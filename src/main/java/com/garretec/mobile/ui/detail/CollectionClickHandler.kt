/*
 * Wraps a collection-click callback so that each click is logged with its TMDB id and media type,
 * then forwarded unchanged.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber

class CollectionClickHandler(private val onCollectionClick: (Int, String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(tmdbId: Int, mediaType: String) {
        Timber.d("[DetailScreen] Collection clicked: tmdbId=%d, mediaType=%s", tmdbId, mediaType)
        onCollectionClick(tmdbId, mediaType)
    }
}
