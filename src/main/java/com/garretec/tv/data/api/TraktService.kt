/*
 * Declares Retrofit calls to the Trakt API: a lookup by TMDB id, and rating fetches for movies and
 * shows by IMDb id. Each call returns the body wrapped in Response, so callers check the HTTP
 * status themselves rather than catching errors on non-2xx replies.
 */
package com.garretec.tv.data.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface TraktService {

    /**
     * apiKey has no default and comes after parameters that do, so Kotlin callers must pass it by
     * name.
     */
    @GET("search/tmdb/{tmdb_id}")
    suspend fun searchByTmdb(
        @Path("tmdb_id") tmdbId: Int,
        @Query("type") type: String,
        @Query("extended") extended: String = "full",
        @Header("trakt-api-version") apiVersion: String = TRAKT_API_VERSION,
        @Header("trakt-api-key") apiKey: String
    ): Response<List<TraktSearchItem>>

    @GET("movies/{imdb_id}/ratings")
    suspend fun getMovieRatingsByImdb(
        @Path("imdb_id") imdbId: String,
        @Header("trakt-api-version") apiVersion: String = TRAKT_API_VERSION,
        @Header("trakt-api-key") apiKey: String
    ): Response<TraktRatingsResponse>

    @GET("shows/{imdb_id}/ratings")
    suspend fun getShowRatingsByImdb(
        @Path("imdb_id") imdbId: String,
        @Header("trakt-api-version") apiVersion: String = TRAKT_API_VERSION,
        @Header("trakt-api-key") apiKey: String
    ): Response<TraktRatingsResponse>

    companion object {
        // Every call sends this as the trakt-api-version header unless the caller passes another
        // value.
        const val TRAKT_API_VERSION = "2"
    }
}
