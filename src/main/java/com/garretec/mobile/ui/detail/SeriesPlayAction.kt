/*
 * Picks what to play from a DetailUiState and starts it through DetailViewModel, stopping the hero
 * trailer only when playback actually starts. Series mode prefers primaryPlayEpisode with a
 * non-blank filePath, then falls back to the media path.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * Play action. In series mode plays the primary episode and falls back to the
 * media path; otherwise plays the media path.
 */
class SeriesPlayAction(
    private val uiState: DetailUiState,
    private val heroTrailer: HeroTrailerController,
    private val viewModel: DetailViewModel,
) : () -> Unit {
    override fun invoke() {
        if (uiState.isSeriesMode) {
            val primary = uiState.primaryPlayEpisode
            val ep = primary?.filePath
            // ep only gates playback; playEpisode gets the whole episode.
            if (primary != null && ep != null && !ep.isNullOrBlank()) {
                heroTrailer.stop()
                viewModel.playEpisode(primary)
            } else {
                // A non-null mediaId wins over filePath even when blank, so a blank mediaId ends
                // in the abort branch.
                val fallback = uiState.mediaId ?: uiState.filePath
                if (!fallback.isNullOrBlank()) {
                    Timber.w("[Detail] Series play fallback to media path: $fallback")
                    heroTrailer.stop()
                    viewModel.playMedia(fallback, uiState.title)
                } else {
                    Timber.w("[Detail] Series play aborted: no episode path and no media path")
                }
            }
        } else {
            val path = uiState.mediaId ?: uiState.filePath
            // Unlike series mode, a missing path returns without logging.
            if (!path.isNullOrBlank()) {
                heroTrailer.stop()
                viewModel.playMedia(path, uiState.title)
            }
        }
    }
}
