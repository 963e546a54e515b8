/*
 * Retrofit queries sent to the base URL itself, looked up by IMDb id or by title, with each result
 * wrapped in Response.
 */
package com.garretec.tv.data.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OmdbService {

    @GET(".")
    suspend fun getByImdbId(@Query("apikey") apiKey: String, @Query("i") imdbId: String): Response<OmdbResponse>

    /**
     * Retrofit leaves a null year out of the query string.
     */
    @GET(".")
    suspend fun getByTitle(
        @Query("apikey") apiKey: String,
        @Query("t") title: String,
        @Query("y") year: Int? = null,
    ): Response<OmdbResponse>
}
