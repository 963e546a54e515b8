/*
 * Updates the detail screen's basic info from a series' episode files, using the first episode as
 * the displayed item.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.domain.detail.version.EpisodeVersionRules
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.model.MediaItemWithUserData
import timber.log.Timber

class UpdateEpisodeVersionInfo(
    private val episodesWithData: List<MediaItemWithUserData>,
    private val model: DetailViewModel,
    private val firstEpisode: MediaEntity,
    private val firstEpisodeWithData: MediaItemWithUserData
) {
    suspend fun execute() {
        // The slot count can be lower than the file count, so the log below reports both.
        val slotCount = EpisodeVersionRules.episodeSlotCount(episodesWithData.map { it.media })
        Timber.i(
            "[EpisodeVersions] series basic info files=%d episodes=%d",
            episodesWithData.size,
            slotCount,
        )
        model.updateBasicInfo(
            episode = firstEpisode,
            isFavorite = model.garretecAuthRepository.isLoggedIn() && firstEpisodeWithData.favorite != null,
            episodeCount = slotCount,
        )
    }

}
