/*
 * Holds one TV show's detail record, with snake_case properties matching the keys of a TMDB-style
 * JSON response and nested types for credits, images, videos, ratings, recommendations and more.
 * Only id, name, original_name and original_language are required. Every other field defaults to
 * null, so a record can be built when those values are absent. The computed properties derive
 * display values on each read and store nothing.
 */
package com.garretec.tv.data.api

data class TmdbTvDetail(
    val id: Int,
    val name: String,
    val original_name: String,
    val original_language: String,
    val overview: String? = null,
    val poster_path: String? = null,
    val backdrop_path: String? = null,
    val first_air_date: String? = null,
    val last_air_date: String? = null,
    val number_of_episodes: Int? = null,
    val number_of_seasons: Int? = null,
    val vote_average: Double? = null,
    val vote_count: Int? = null,
    val popularity: Double? = null,
    val genres: List<TmdbGenre>? = null,
    val production_companies: List<TmdbCompany>? = null,
    val episode_run_time: List<Int>? = null,
    val status: String? = null,
    val tagline: String? = null,
    val homepage: String? = null,
    val production_countries: List<TmdbCountry>? = null,
    val type: String? = null,
    val seasons: List<TmdbTvSeasonSummary>? = null,
    val credits: TmdbCredits? = null,
    val images: TmdbImages? = null,
    val videos: TmdbVideos? = null,
    val external_ids: TmdbExternalIds? = null,
    val networks: List<TmdbCompanyDetail>? = null,
    val created_by: List<TmdbCreatedBy>? = null,
    val origin_country: List<String>? = null,
    val last_episode_to_air: TmdbEpisodeBrief? = null,
    val next_episode_to_air: TmdbEpisodeBrief? = null,
    val in_production: Boolean? = null,
    val content_ratings: TmdbContentRatings? = null,
    val recommendations: TmdbRecommendationPage? = null,
    val similar: TmdbRecommendationPage? = null,
    val reviews: TmdbReviewsPage? = null,
    val keywords: TmdbTvKeywordsResponse? = null,
    val aggregate_credits: TmdbCredits? = null,
) {
    // Uses the name field, not original_name.
    val displayTitle: String get() = name
    // For "2019-03-15" this gives "2019". A null date or one shorter than four characters gives
    // null, which keeps substring within range.
    val releaseYear: String? get() = this.first_air_date?.takeIf { it.length >= 4 }?.substring(0, 4)
    // Average of the positive runtimes; null when there are none.
    val averageRuntime: Int? get() = episode_run_time?.filter { it > 0 }?.takeIf { it.isNotEmpty() }?.average()?.toInt()
}
