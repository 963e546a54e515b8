package com.garretec.tv.data.api.introdb

import retrofit2.http.GET
import retrofit2.http.Query

interface IntroDbService {

    /**
     * Returns the body directly, so non-2xx statuses throw instead of returning.
     */
    @GET("segments")
    suspend fun getSegments(
        @Query("imdb_id") imdbId: String,
        @Query("season") season: Int,
        @Query("episode") episode: Int
    ): IntroDbSegmentsResponse
}
