/*
 * Logs at info level through Timber whether the play button is enabled, alongside the detail state
 * behind that decision.
 */
package com.garretec.mobile.ui.detail.components

import com.garretec.mobile.ui.detail.models.DetailUiState
import timber.log.Timber

suspend fun PlayButtonLogger(
    playable: Boolean,
    uiState: DetailUiState
) {
    Timber.i(
        "[DetailSource] Play button enabled=%s scheme=%s series=%s hasFile=%s episodes=%s primaryEpisode=%s",
        playable,
        uiState.mediaId?.substringBefore("://", "path"),
        uiState.isSeriesMode,
        !uiState.filePath.isNullOrBlank(),
        uiState.episodesLoadingState,
        uiState.primaryPlayEpisode?.id
    )
}
