/*
 * Holds the metadata that one scrape produces for a media file: titles, ids, ratings, artwork
 * links, episode position and credits. Only title and source are required, and every other field
 * defaults to null, an empty string or false.
 */
package com.garretec.tv.data.scraper

/**
 * mediaType defaults to "movie", and season and episode stay null unless given. Companies,
 * trailers, actors and directors are held as plain strings named Json, not as parsed lists.
 * aiDeferred defaults to false and aiRetryAtMs to null.
 */
data class ScrapeResult(
    val title: String,
    val originalTitle: String? = null,
    val overview: String = "",
    val year: Int? = null,
    val tmdbId: Int? = null,
    val imdbId: String? = null,
    val tvdbId: Int? = null,
    val tmdbRating: Float? = null,
    val tmdbVoteCount: Int? = null,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val source: ScrapeSource,
    val mediaType: String = "movie",
    val season: Int? = null,
    val episode: Int? = null,
    val seriesName: String? = null,
    val genres: String? = null,
    val isDocumentary: Boolean = false,
    val logoUrl: String? = null,
    val logoPath: String? = null,
    val stillUrl: String? = null,
    val runtimeMinutes: Int? = null,
    val tagline: String? = null,
    val productionCompaniesJson: String? = null,
    val productionCountries: String? = null,
    val status: String? = null,
    val originalLanguage: String? = null,
    val trailersJson: String? = null,
    val actorsJson: String? = null,
    val directorsJson: String? = null,
    val aiDeferred: Boolean = false,
    val aiRetryAtMs: Long? = null
)
