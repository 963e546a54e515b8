/*
 * Declares the Retrofit endpoints for user playback progress: a cursor-paged pull, a lookup of one
 * record by media identity, and a batch push. Each call takes its Authorization header value from
 * the caller. HTTP errors come back as Response objects rather than exceptions.
 */
package com.garretec.mobile.data.garretec.progress

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** 播放进度同步 API（/api/user/progress 系）。 */
interface GarretecProgressApi {

    /**
     * The caller supplies the paging cursor and the page size.
     */
    @GET("api/user/progress")
    suspend fun pull(
        @Header("Authorization") authorization: String,
        @Query("cursor") cursor: Long,
        @Query("limit") limit: Int
    ): Response<ProgressPullResponse>

    /** 按媒体身份取单条进度记录。 */
    @GET("api/user/progress/item")
    suspend fun item(
        @Header("Authorization") authorization: String,
        @Query("mediaType") mediaType: String,
        @Query("tmdbId") tmdbId: Int,
        @Query("season") season: Int?,
        @Query("episode") episode: Int?
    ): Response<ProgressRecordDto>

    @POST("api/user/progress/batch")
    suspend fun pushBatch(
        @Header("Authorization") bearer: String,
        @Body body: ProgressBatchRequest
    ): Response<ProgressBatchResponse>
}
