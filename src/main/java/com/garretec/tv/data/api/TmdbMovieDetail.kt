/*
 * The details of one movie as getMovieDetails returns them. Which appended fields are filled
 * depends on the append list the call sent, which is MOVIE_APPEND by default.
 */
package com.garretec.tv.data.api

/**
 * A movie's details; the appended parts (credits, images, videos …) are null unless requested
 * through append_to_response.
 */
data class TmdbMovieDetail(
    val id: Int,
    val title: String,
    val original_title: String? = null,
    val original_language: String? = null,
    val overview: String? = null,
    val tagline: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val release_date: String? = null,
    val runtime: Int? = null,
    val budget: Long? = null,
    val revenue: Long? = null,
    val status: String? = null,
    val imdb_id: String? = null,
    val vote_average: Double? = null,
    val vote_count: Int? = null,
    val popularity: Double? = null,
    val adult: Boolean? = null,
    val genres: List<TmdbGenre>? = null,
    val production_companies: List<TmdbCompany>? = null,
    val production_countries: List<TmdbCountry>? = null,
    val belongs_to_collection: TmdbCollectionBrief? = null,
    val credits: TmdbCredits? = null,
    val images: TmdbImages? = null,
    val videos: TmdbVideos? = null,
    val external_ids: TmdbExternalIds? = null,
    val release_dates: TmdbReleaseDates? = null,
    val recommendations: TmdbRecommendationPage? = null,
    val similar: TmdbRecommendationPage? = null,
    val reviews: TmdbReviewsPage? = null,
    val keywords: TmdbMovieKeywordsResponse? = null,
) {
    /**
     * title is non-null here, so no fallback is needed as in the result types.
     */
    val displayTitle: String get() = title
    /**
     * Takes the first four characters of the date, so a full date gives its year; null, or a
     * string under four characters, gives null.
     */
    val releaseYear: String? get() = release_date?.takeIf { it.length >= 4 }?.substring(0, 4)
}
