/*
 * Retrofit call that fetches IntroDb segments for one episode; because it returns the plain body,
 * non-2xx replies throw.
 */
package com.garretec.tv.data.api.introdb

import com.garretec.mobile.HostSettings
import retrofit2.http.GET
import retrofit2.http.Query

interface IntroDbService {

    @GET("segments")
    suspend fun getSegments(
        @Query("imdb_id") imdbId: String,
        @Query("season") season: Int,
        @Query("episode") episode: Int
    ): IntroDbSegmentsResponse

    companion object {
        /**
         * This is a getter, so the host setting is read again on each access instead of once.
         */
        val BASE_URL: String get() = HostSettings.url("introdb", "https://api.introdb.app/")
    }
}
