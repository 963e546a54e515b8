/*
 * Declares the TMDB v3 calls the app makes, as Retrofit suspend functions whose results are read
 * into the response types. Every call takes the API key as a query parameter, and only getTvSeason
 * fills it in by default, from ApiKeys. Detail calls come in two forms: getMovieDetails and
 * getTvDetails take an append list, while getMovieDetail and getTvDetail fix videos and credits in
 * the path. List endpoints return one page at a time, starting at page 1.
 */
package com.garretec.tv.data.api

import com.garretec.mobile.domain.discover.TrailerMovieDetail
import com.garretec.tv.util.ApiKeys
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TMDB v3 (base URL JellyfinApp.TMDB_BASE_URL). A null query value is left out of the request.
 * Details append the parts the detail page shows unless the caller passes its own list ("" for
 * none).
 */
interface TmdbService {

    /**
     * Results carry no media_type, so TmdbMovieResult.type reads each one as MOVIE.
     */
    @GET("search/movie")
    suspend fun searchMovie(
        @Query("api_key") apiKey: String,
        @Query("query") query: String,
        @Query("year") year: Int? = null,
        @Query("language") language: String? = null,
    ): TmdbSearchResponse

    /**
     * Results fill name and first_air_date, which displayTitle and releaseYear fall back to; the
     * year filter here is first_air_date_year.
     */
    @GET("search/tv")
    suspend fun searchTv(
        @Query("api_key") apiKey: String,
        @Query("query") query: String,
        @Query("first_air_date_year") year: Int? = null,
        @Query("language") language: String? = null,
    ): TmdbSearchResponse

    /**
     * Each part named in appendToResponse comes back under its own key and matches a nullable
     * field of TmdbMovieDetail; a part left out stays null.
     */
    @GET("movie/{movie_id}")
    suspend fun getMovieDetails(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("append_to_response") appendToResponse: String? = MOVIE_APPEND,
        @Query("include_image_language") includeImageLanguage: String? = null,
    ): TmdbMovieDetail

    /**
     * Works like getMovieDetails for a series; TV_APPEND asks for content_ratings where the movie
     * list asks for release_dates.
     */
    @GET("tv/{series_id}")
    suspend fun getTvDetails(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("append_to_response") appendToResponse: String? = TV_APPEND,
        @Query("include_image_language") includeImageLanguage: String? = null,
    ): TmdbTvDetail

    /**
     * The append list is fixed in the path and Retrofit adds the query parameters after it, so
     * only videos and credits come back.
     */
    @GET("movie/{movie_id}?append_to_response=videos,credits")
    suspend fun getMovieDetail(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TrailerMovieDetail

    /**
     * Uses the same fixed list as getMovieDetail and is read into TmdbTvDetail like getTvDetails.
     */
    @GET("tv/{series_id}?append_to_response=videos,credits")
    suspend fun getTvDetail(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbTvDetail

    /**
     * includeImageLanguage takes language codes separated by commas and limits which images come
     * back.
     */
    @GET("movie/{movie_id}/images")
    suspend fun getMovieImages(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") includeImageLanguage: String? = null,
    ): TmdbImages

    @GET("tv/{series_id}/images")
    suspend fun getTvImages(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") includeImageLanguage: String? = null,
    ): TmdbImages

    @GET("movie/{movie_id}/videos")
    suspend fun getMovieVideos(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbVideos

    /**
     * Returns cast and crew alone, without the rest of the details.
     */
    @GET("movie/{movie_id}/credits")
    suspend fun getMovieCredits(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbCreditsResponse

    @GET("tv/{series_id}/credits")
    suspend fun getTvCredits(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbCreditsResponse

    /**
     * There is no page parameter, so TMDB's first page comes back.
     */
    @GET("movie/{movie_id}/reviews")
    suspend fun getMovieReviews(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbReviewsPage

    @GET("tv/{series_id}/reviews")
    suspend fun getTvReviews(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbReviewsPage

    /**
     * Returns a movie's other titles.
     */
    @GET("movie/{movie_id}/alternative_titles")
    suspend fun getMovieAlternativeTitles(
        @Path("movie_id") movieId: Int,
        @Query("api_key") apiKey: String,
    ): TmdbAlternativeTitlesResponse

    @GET("tv/{series_id}/alternative_titles")
    suspend fun getTvAlternativeTitles(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
    ): TmdbAlternativeTitlesResponse

    /**
     * Returns a series' imdb_id and tvdb_id, read into TmdbExternalIds.
     */
    @GET("tv/{series_id}/external_ids")
    suspend fun getTvExternalIds(
        @Path("series_id") seriesId: Int,
        @Query("api_key") apiKey: String,
    ): TmdbExternalIds

    /**
     * Unlike getTvSeasonDetails, this appends videos and puts the key last with a default, so
     * callers may leave it out.
     */
    @GET("tv/{series_id}/season/{season_number}?append_to_response=videos")
    suspend fun getTvSeason(
        @Path("series_id") tvId: Int,
        @Path("season_number") seasonNumber: Int,
        @Query("language") language: String? = null,
        @Query("api_key") apiKey: String = ApiKeys.TMDB,
    ): TmdbSeasonDetail

    /**
     * Returns the season and its episodes without videos; the key comes before language here.
     */
    @GET("tv/{series_id}/season/{season_number}")
    suspend fun getTvSeasonDetails(
        @Path("series_id") seriesId: Int,
        @Path("season_number") seasonNum: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbSeasonDetail

    /**
     * Returns only the videos of one season.
     */
    @GET("tv/{series_id}/season/{season_number}/videos")
    suspend fun getTvSeasonVideos(
        @Path("series_id") tvId: Int,
        @Path("season_number") seasonNumber: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbVideos

    /**
     * Returns one episode, read into the same TmdbEpisodeBrief used for a season's episode list.
     */
    @GET("tv/{series_id}/season/{season_number}/episode/{episode_number}")
    suspend fun getTvEpisodeDetails(
        @Path("series_id") seriesId: Int,
        @Path("season_number") seasonNum: Int,
        @Path("episode_number") episodeNum: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbEpisodeBrief

    @GET("collection/{collection_id}")
    suspend fun getCollection(
        @Path("collection_id") collectionId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbCollectionPage

    @GET("person/{person_id}")
    suspend fun getPersonDetails(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbPersonResponse

    /**
     * The person's works land in TmdbPersonResponse.cast.
     */
    @GET("person/{person_id}/combined_credits")
    suspend fun getPersonCombinedCredits(
        @Path("person_id") personId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
    ): TmdbPersonResponse

    /**
     * externalSource names the kind of id, e.g. imdb_id or tvdb_id, the fields of TmdbExternalIds.
     */
    @GET("find/{external_id}")
    suspend fun findByExternalId(
        @Path("external_id") externalId: String,
        @Query("api_key") apiKey: String,
        @Query("external_source") externalSource: String,
        @Query("language") language: String? = null,
    ): TmdbFindResponse

    /**
     * timeWindow is day or week; the mixed results carry media_type.
     */
    @GET("trending/all/{time_window}")
    suspend fun getTrendingAll(
        @Path("time_window") timeWindow: String,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbTrendingResponse

    /**
     * Returns trending movies only, read into the plain search page.
     */
    @GET("trending/movie/{time_window}")
    suspend fun getTrendingMovies(
        @Path("time_window") timeWindow: String,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    @GET("trending/tv/{time_window}")
    suspend fun getTrendingTv(
        @Path("time_window") timeWindow: String,
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    /**
     * Pages start at 1, the default; the response's total_pages bounds them.
     */
    @GET("movie/top_rated")
    suspend fun getTopRatedMovies(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    @GET("tv/top_rated")
    suspend fun getTopRatedTv(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    @GET("movie/now_playing")
    suspend fun getNowPlayingMovies(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    @GET("movie/upcoming")
    suspend fun getUpcomingMovies(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    @GET("tv/on_the_air")
    suspend fun getOnTheAirTv(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1,
    ): TmdbSearchResponse

    /**
     * genreIds is one string of ids joined by commas, e.g. "1,2". The date bounds are YYYY-MM-DD
     * text on primary_release_date. page comes after genreIds here but before it in discoverTv, so
     * positional callers must follow each order.
     */
    @GET("discover/movie")
    suspend fun discoverMovies(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("with_genres") genreIds: String? = null,
        @Query("page") page: Int = 1,
        @Query("primary_release_date.lte") releaseDateLte: String? = null,
        @Query("primary_release_date.gte") primaryReleaseDateGte: String? = null,
        @Query("vote_count.gte") voteCountGte: Int? = null,
        @Query("vote_average.gte") voteAverageGte: Double? = null,
        @Query("with_runtime.gte") runtimeGte: Int? = null,
        @Query("with_original_language") originalLanguage: String? = null,
    ): TmdbSearchResponse

    /**
     * withoutGenres excludes genres in the same form that genreIds includes them; withType filters
     * series by a numeric type.
     */
    @GET("discover/tv")
    suspend fun discoverTv(
        @Query("api_key") apiKey: String,
        @Query("language") language: String? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("with_genres") genreIds: String? = null,
        @Query("without_genres") withoutGenres: String? = null,
        @Query("first_air_date.lte") firstAirDateLte: String? = null,
        @Query("vote_count.gte") voteCountGte: Int? = null,
        @Query("vote_average.gte") voteAverageGte: Double? = null,
        @Query("with_original_language") originalLanguage: String? = null,
        @Query("with_type") withType: Int? = null,
    ): TmdbSearchResponse

    companion object {
        /**
         * Each name must match a field of TmdbMovieDetail for its part to be read; release_dates
         * lands in TmdbReleaseDates.
         */
        const val MOVIE_APPEND = "credits,images,videos,external_ids,release_dates,recommendations,similar,reviews,keywords"
        /**
         * The series list for TmdbTvDetail, where content_ratings takes the place of
         * release_dates.
         */
        const val TV_APPEND = "credits,images,videos,external_ids,content_ratings,recommendations,similar,reviews,keywords"
    }
}
