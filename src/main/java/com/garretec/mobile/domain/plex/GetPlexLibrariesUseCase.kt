/*
 * Looks up a media source by id, builds a Plex client from its base URL and id, and returns that
 * server's library sections, logging any failure.
 */
package com.garretec.mobile.domain.plex

import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexDirectory
import com.garretec.tv.data.repository.MediaSourceRepository
import timber.log.Timber

class GetPlexLibrariesUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val plexApiClientFactory: (String, String) -> PlexApi
) {
    suspend operator fun invoke(sourceId: String): Result<List<PlexDirectory>> =
        runCatching {
            val source = mediaSourceRepository.getSourceById(sourceId)
                ?: error("Source not found: $sourceId")
            val api = plexApiClientFactory(source.baseUrl, source.id)
            // getOrThrow rethrows the API's own failure so runCatching wraps it and onFailure logs
            // it.
            api.getLibrarySections().getOrThrow()
        }.onFailure {
            Timber.e(it, "[PlexApi] GetPlexLibrariesUseCase failed: sourceId=$sourceId")
        }
}
