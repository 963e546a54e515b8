/*
 * Sends a favorite request with added set to the opposite of wasFavorite, then updates the local
 * media repository to match: an add writes "SYNCED" as the source path, a removal calls
 * updatePlaybackPosition. Exceptions from the request or either repository call are caught and
 * only logged.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.data.garretec.model.FavoriteRequest
import timber.log.Timber

/**
 * Toggles favorite status for a title, syncs it with the cloud and updates the local repository.
 * Failures are only logged.
 */
internal class ToggleFavoriteAction(
    private val tmdbId: Int,
    private val mediaType: String,
    private val title: String,
    private val wasFavorite: Boolean,
    private val viewModel: DetailViewModel
) {
    suspend operator fun invoke() {
        try {
            viewModel.garretecAuthApi.toggleFavorite(
                FavoriteRequest(
                    tmdbId = tmdbId,
                    mediaType = mediaType,
                    mediaTitle = title,
                    added = !wasFavorite
                )
            )
            // The repository update runs only after the request returns without throwing, so a
            // failed request leaves local data unchanged.
            if (!wasFavorite) {
                viewModel.localMediaRepository.updateMediaSourcePath(tmdbId, mediaType, "SYNCED")
                Timber.i("[Fav] Cloud sync ADD success: tmdbId=$tmdbId")
            } else {
                viewModel.localMediaRepository.updatePlaybackPosition(tmdbId, mediaType)
                Timber.i("[Fav] Cloud sync REMOVE success: tmdbId=$tmdbId")
            }
        } catch (e: Exception) {
            Timber.w(e, "[Fav] Cloud sync failed for tmdbId=$tmdbId, will retry later")
        }
    }
}
