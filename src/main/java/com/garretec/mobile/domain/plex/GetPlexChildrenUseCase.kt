/*
 * Resolves the media source by id, builds a Plex client from its base URL and id through the
 * injected factory, and returns the item's children. Every failure, an unknown source included, is
 * logged and returned as a failed Result.
 */
package com.garretec.mobile.domain.plex

import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexItem
import com.garretec.tv.data.repository.MediaSourceRepository
import timber.log.Timber

/**
 * Obtiene los hijos de un item de Plex
 */
class GetPlexChildrenUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val plexApiClientFactory: (String, String) -> PlexApi
) {
    suspend operator fun invoke(sourceId: String, ratingKey: String): Result<List<PlexItem>> {
        return try {
            val source = mediaSourceRepository.getSourceById(sourceId)
                ?: throw IllegalStateException("Source not found: $sourceId")

            val client = plexApiClientFactory(source.baseUrl, source.id)
            // getOrThrow rethrows a client failure so that the catch below logs it.
            val children = client.getChildren(ratingKey).getOrThrow()
            Result.success(children)
        } catch (e: Throwable) {
            Timber.e(e, "[PlexApi] GetPlexChildrenUseCase failed: sourceId=$sourceId, ratingKey=$ratingKey")
            Result.failure(e)
        }
    }
}
