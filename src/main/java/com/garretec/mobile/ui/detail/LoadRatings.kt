/*
 * Starts the secondary rating loaders one after another for a single title, passing each the
 * resolved TMDB id, IMDb id and media type.
 */
package com.garretec.mobile.ui.detail

import timber.log.Timber

suspend fun DetailViewModel.LoadRatings(
    resolvedTmdbId: Int?,
    resolvedMediaType: String,
    plexImdbId: String?
) {
    Timber.i("[Detail][Plex] secondary ratings queue tmdbId=%s type=%s imdbId=%s", resolvedTmdbId, resolvedMediaType, plexImdbId)
    if (resolvedTmdbId != null) {
        loadPlexTmdbRating(resolvedTmdbId, resolvedMediaType)
    }
    // A missing TMDB id skips the loader above and is passed here as 0, while the two loaders
    // below receive the null unchanged.
    loadTmdbOmdbRatings(
        imdbId = plexImdbId,
        tmdbId = resolvedTmdbId ?: 0,
        mediaType = resolvedMediaType
    )
    loadTraktRating(
        tmdbId = resolvedTmdbId,
        imdbId = plexImdbId,
        mediaType = resolvedMediaType
    )
    loadSimklDetail(
        tmdbId = resolvedTmdbId,
        imdbId = plexImdbId,
        mediaType = resolvedMediaType
    )
}
