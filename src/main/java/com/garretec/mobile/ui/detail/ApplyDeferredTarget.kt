/*
 * Overwrites two fields of the shared DetailViewModel on each call, so values left by an earlier
 * call never survive it.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.database.entity.BrowsePosition

/**
 * Applies the deferred target season and the pending browse episode.
 */
internal class ApplyDeferredTarget(
    private val model: DetailViewModel,
    private val targetSeasonNumber: Int?,
    private val browsePosition: BrowsePosition?,
    private val targetFoundLocally: Boolean
) {
    operator fun invoke() {
        // Set only when a season was requested and not found locally; in every other case it is
        // cleared to null.
        model.deferredTargetSeason =
            if (targetSeasonNumber != null && !targetFoundLocally) {
                targetSeasonNumber
            } else {
                null
            }
        // Null when the position or its episode number is missing.
        model.pendingBrowseEpisode =
            browsePosition?.episodeNumber?.let { episodeNumber ->
                browsePosition.seasonNumber to episodeNumber
            }
    }
}
