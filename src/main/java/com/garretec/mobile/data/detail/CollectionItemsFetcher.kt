/*
 * Loads every part of a movie collection from TMDB and turns each into a related-item card. One
 * API call is made, its duration and part count are logged, and each part is then converted by the
 * repository. Errors from the call are not caught and reach the caller.
 */
package com.garretec.mobile.data.detail

import com.garretec.mobile.ui.detail.models.RichRelatedItem
import com.garretec.tv.data.api.TmdbCollectionBrief
import timber.log.Timber

internal class CollectionItemsFetcher(
    private val brief: TmdbCollectionBrief,
    private val repository: DetailEnrichmentRepository,
    private val apiKey: String,
    private val language: String
) {
    suspend fun fetch(): List<RichRelatedItem> {
        val start = System.currentTimeMillis()
        Timber.i("[DetailEnrich] fetch collection start id=%d", brief.id)
        val collection = repository.tmdbService.getCollection(brief.id, apiKey, language)
        val dur = System.currentTimeMillis() - start
        Timber.i("[DetailEnrich] fetch collection api-done dur=%dms id=%d parts=%d", dur, brief.id, collection.parts.size)
        // Each part is converted with the media type "movie", and the original order of the parts
        // is kept.
        return collection.parts.map { item ->
            repository.toRichRelatedItem(item, "movie")
        }
    }
}
