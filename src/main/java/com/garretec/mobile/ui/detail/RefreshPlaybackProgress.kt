package com.garretec.mobile.ui.detail

import timber.log.Timber

/**
 * Refresh playback progress for the current media item.
 * Also refreshes progress for episodes in the series.
 */
internal suspend fun refreshPlaybackProgress(currentMediaId: String, model: DetailViewModel) {
    Timber.d("[Detail] Refreshing playback progress for: $currentMediaId")
    model.loadPlaybackProgress(currentMediaId)

    // Also refresh episode progress if this is a series
    if (model._uiState.value.isSeriesMode) {
        // Episode progress refreshes only if the current state is in series mode.
        model.refreshEpisodesProgress()
    }
}
