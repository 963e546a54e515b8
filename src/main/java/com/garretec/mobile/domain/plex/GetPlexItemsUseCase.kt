/*
 * Loads one page of a Plex library section, building a client from the source's base URL and id.
 * Any error, a missing source included, is logged and returned as a failed Result.
 */
package com.garretec.mobile.domain.plex

import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexItemsPage
import com.garretec.tv.data.repository.MediaSourceRepository
import timber.log.Timber

/**
 * Obtiene items paginados de una librería de Plex
 */
class GetPlexItemsUseCase(
    private val mediaSourceRepository: MediaSourceRepository,
    private val plexApiClientFactory: (String, String) -> PlexApi
) {
    /**
     * The defaults request no type filter, sort "addedAt:desc", start 0 and count 50. The caller's
     * values reach getLibraryItems unchanged, so start and count alone decide paging.
     */
    suspend operator fun invoke(
        sourceId: String,
        sectionId: String,
        type: Int? = null,
        sort: String = "addedAt:desc",
        start: Int = 0,
        count: Int = 50
    ): Result<PlexItemsPage> {
        return try {
            val source = mediaSourceRepository.getSourceById(sourceId)
                ?: throw IllegalStateException("Source not found: $sourceId")

            val client = plexApiClientFactory(source.baseUrl, source.id)
            val page = client.getLibraryItems(sectionId, type, sort, start, count).getOrThrow()
            Result.success(page)
        } catch (e: Throwable) {
            Timber.e(e, "[PlexApi] GetPlexItemsUseCase failed: sourceId=$sourceId, sectionId=$sectionId")
            Result.failure(e)
        }
    }
}
