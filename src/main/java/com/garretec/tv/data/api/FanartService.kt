/*
 * Retrofit interface for artwork lookups, movies by TMDB id and TV shows by TVDB id, each call
 * sending the key as the api_key query parameter.
 */
package com.garretec.tv.data.api

import com.garretec.mobile.HostSettings
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FanartService {

    @GET("movies/{id}")
    suspend fun getMovieArtwork(@Path("id") tmdbId: Int, @Query("api_key") apiKey: String): FanartMovieResponse

    @GET("tv/{id}")
    suspend fun getTvArtwork(@Path("id") tvdbId: Int, @Query("api_key") apiKey: String): FanartTvResponse

    companion object {
        /**
         * Declared as a getter, so BASE_URL is resolved again through HostSettings on every read
         * rather than fixed once.
         */
        val BASE_URL: String get() = HostSettings.url("fanart", "https://webservice.fanart.tv/v3.2/")
    }
}
