/*
 * Starts the detail-screen loads for a series, each in its own child coroutine of the receiver
 * scope, so they run concurrently and none waits for another. The Simkl detail call runs directly
 * in this function after the launches are queued.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.model.MediaItemWithUserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fires off all detail-screen data loads in parallel for a given first episode. */
internal fun CoroutineScope.loadDetailsCoroutine(
    episodesWithData: List<MediaItemWithUserData>,
    model: DetailViewModel,
    firstEpisode: MediaEntity,
    key: String,
) {
    // Episodes become bare media entities, without user data, for the episode and file-info loads.
    val episodes = episodesWithData.map { it.media }
    launch { model.loadEpisodes(episodes) }
    launch { model.loadRatings(firstEpisode) }
    launch { model.loadCastInfo(firstEpisode) }
    launch { model.loadSeriesFileInfo(episodes) }
    launch { model.extractColors() }
    launch {
        model.loadSimilarRecommendations(key, firstEpisode.genres, firstEpisode.tmdbId)
    }
    launch { model.loadRichMeta("tv", firstEpisode.tmdbId) }
    model.loadSimklDetail(firstEpisode.tmdbId, firstEpisode.imdbId, "tv")
}
