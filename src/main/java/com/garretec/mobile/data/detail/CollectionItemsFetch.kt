/*
 * Fetches one TMDB collection by id, using the repository's API keys and the given language, and
 * returns its parts as related items.
 */
package com.garretec.mobile.data.detail

import com.garretec.mobile.ui.detail.models.RichRelatedItem
import com.garretec.tv.data.api.TmdbCollectionBrief
import timber.log.Timber

/** Loads the movies of a TMDB collection as related items. */
class CollectionItemsFetch(
    private val collection: TmdbCollectionBrief,
    private val repository: DetailEnrichmentRepository,
    private val language: String,
) {
    suspend operator fun invoke(): List<RichRelatedItem> {
            Timber.i("[DetailEnrich] enrichFromPrefetched fetch collection id=%d", collection.id)
            // Every part is tagged "movie"; errors from the service call or the mapping are not
            // caught here, so they reach the caller.
            return repository.tmdbService
                .getCollection(collection.id, repository.apiKeys(), language)
                .parts.map { repository.toRichRelatedItem(it, "movie") }
    }
}
