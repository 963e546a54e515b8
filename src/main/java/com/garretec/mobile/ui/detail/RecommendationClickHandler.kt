package com.garretec.mobile.ui.detail

import timber.log.Timber

/**
 * Click handler for recommendations.
 * Wraps the original handler and logs each click.
 */
class RecommendationClickHandler(
    private val onRecommendationClick: (tmdbId: Int, mediaType: String) -> Unit
) : (Int, String) -> Unit {

    /**
     * The click is logged before delegating, so it is recorded even if the wrapped handler throws.
     */
    override fun invoke(tmdbId: Int, mediaType: String) {
        Timber.d(
            "[DetailScreen] Recommendation clicked: tmdbId=%d, mediaType=%s",
            tmdbId,
            mediaType
        )
        onRecommendationClick(tmdbId, mediaType)
    }
}
