package com.garretec.mobile.ui.detail

import logging.AppLogger

/**
 * Logs the collection click, then forwards both arguments unchanged.
 */
class CollectionClickHandler(private val onCollectionClick: (Int, String) -> Unit) : (Int, String) -> Unit {
    override fun invoke(tmdbId: Int, mediaType: String) {
        AppLogger.d("[DetailScreen] Collection clicked: tmdbId=%d, mediaType=%s", tmdbId, mediaType)
        onCollectionClick(tmdbId, mediaType)
    }
}
