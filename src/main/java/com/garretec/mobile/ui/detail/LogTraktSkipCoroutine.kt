/*
 * Writes a debug log saying the Trakt step was skipped for these ids because the feature is
 * disabled.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber

internal fun logTraktSkipCoroutine(
    tmdbId: Int?,
    imdbId: String?,
) {
    Timber.d(
        "[DetailTrakt] skip tmdbId=%s imdbId=%s reason=feature_disabled",
        tmdbId,
        imdbId,
    )
}
