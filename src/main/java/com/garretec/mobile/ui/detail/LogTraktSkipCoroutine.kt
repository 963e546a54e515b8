package com.garretec.mobile.ui.detail

import logging.AppLogger

/**
 * Debug log for a skipped Trakt lookup. Either id may be null.
 */
internal fun logTraktSkipCoroutine(
    tmdbId: Int?,
    imdbId: String?,
) {
    AppLogger.instance.d(
        "[DetailTrakt] skip tmdbId=%s imdbId=%s reason=feature_disabled",
        tmdbId,
        imdbId,
    )
}
