/*
 * Retrofit interface for the Simkl API, with suspend calls that fetch movie or TV detail by Simkl
 * id, or look up titles by IMDb or TMDB id. Both lookups use the same search/id path and differ
 * only in which query key they send. Every call sends client_id, and all results are nullable.
 */
package com.garretec.tv.data.api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SimklService {

    /**
     * Callers that omit extended still send extended=full, and getTvDetail keeps the same default
     * and response type.
     */
    @GET("movies/{id}")
    suspend fun getMovieDetail(
        @Path("id") simklId: String,
        @Query("client_id") clientId: String,
        @Query("extended") extended: String = "full"
    ): SimklDetailResponse?

    @GET("tv/{id}")
    suspend fun getTvDetail(
        @Path("id") simklId: String,
        @Query("client_id") clientId: String,
        @Query("extended") extended: String = "full"
    ): SimklDetailResponse?

    @GET("search/id")
    suspend fun searchByImdb(
        @Query("imdb") imdbId: String,
        @Query("client_id") clientId: String
    ): List<SimklSearchResult>?

    @GET("search/id")
    suspend fun searchByTmdb(
        @Query("tmdb") tmdbId: String,
        @Query("client_id") clientId: String
    ): List<SimklSearchResult>?
}
