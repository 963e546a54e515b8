/*
 * Fetches one Plex item's metadata by looking up the source by id and building a client from its
 * base URL and id. Errors are logged and returned as a failed Result.
 */
package com.garretec.mobile.domain.plex

import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexItem
import com.garretec.tv.data.repository.MediaSourceRepository
import timber.log.Timber

/**
 * Obtiene el detalle de un item de Plex
 */
class GetPlexDetailUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val plexApiClientFactory: (String, String) -> PlexApi
) {
    suspend operator fun invoke(sourceId: String, ratingKey: String): Result<PlexItem> {
        return try {
            val source = mediaSourceRepository.getSourceById(sourceId)
                ?: throw IllegalStateException("Source not found: $sourceId")

            val client = plexApiClientFactory(source.baseUrl, source.id)
            // A successful call that yields a null item is also treated as a failure, so callers
            // get either a non-null PlexItem or an error.
            val item = client.getMetadata(ratingKey).getOrThrow()
                ?: throw IllegalStateException("Item not found: $ratingKey")
            Result.success(item)
        } catch (e: Throwable) {
            Timber.e(e, "[PlexApi] GetPlexDetailUseCase failed: sourceId=$sourceId, ratingKey=$ratingKey")
            Result.failure(e)
        }
    }
}
