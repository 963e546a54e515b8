package com.garretec.mobile.ui.detail

import android.content.Intent
import app.media.EpisodeInfo
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.ui.detail.models.DetailUiState
import timber.log.Timber

/**
 * Starts the player for a raw media path (an episode, or a title without a selected version),
 * with the state captured when Play was pressed. [title] is the title the player shows.
 */
internal class LaunchLegacyMediaBlock(
    private val selectedEpisode: EpisodeInfo?,
    private val model: DetailViewModel,
    private val legacyMediaId: String?,
    private val title: String?,
    private val state: DetailUiState,
) {
    suspend operator fun invoke() {
        val mediaId = legacyMediaId ?: state.filePath ?: state.mediaId ?: return
        val sourceType = model.resolveSourceType(mediaId)
        val sourceId = model.seedSourceId
            ?: EmbyMediaIdParser.parse(mediaId)?.sourceId
            ?: model.localMediaRepository.deleteMediaForSource(mediaId)?.sourceId
            ?: ""
        Timber.i("[Detail] play legacy path=%s type=%s episode=%s", mediaId, sourceType, selectedEpisode?.id)
        val intent = model.buildPlayerIntent(mediaId, sourceType, sourceId, title ?: state.title, state, selectedEpisode)
        model.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
