/*
 * Declares suspend Retrofit calls under api/cloud/pan123, and each one returns a Pan123Envelope
 * around a typed payload. Together they cover status, paged file listing, capability checks, play
 * URL creation, listing and deleting sessions, and OAuth session creation with a status lookup by
 * state.
 */
package com.garretec.tv.data.network.pan123

import com.garretec.tv.data.network.pan123.dto.Pan123CapabilityData
import com.garretec.tv.data.network.pan123.dto.Pan123Envelope
import com.garretec.tv.data.network.pan123.dto.Pan123FileListResponse
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthSessionRequest
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthSessionResponse
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthStatusResponse
import com.garretec.tv.data.network.pan123.dto.Pan123PlayUrlRequest
import com.garretec.tv.data.network.pan123.dto.Pan123PlaybackUrlResponse
import com.garretec.tv.data.network.pan123.dto.Pan123SessionsResponse
import com.garretec.tv.data.network.pan123.dto.Pan123StatusResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for the 123 cloud endpoints.
 */
interface Pan123GarretecApi {

    @GET("api/cloud/pan123/status")
    suspend fun getStatus(): Pan123Envelope<Pan123StatusResponse>

    @GET("api/cloud/pan123/files")
    suspend fun getFiles(
        @Query("sourceId") sourceId: String,
        @Query("bindingId") bindingId: String,
        @Query("parentFileId") parentFileId: String? = null,
        @Query("lastFileId") lastFileId: String? = null,
        @Query("limit") limit: Int = 100,
        @Query("forceRefresh") forceRefresh: Boolean = false
    ): Pan123Envelope<Pan123FileListResponse>

    /**
     * Every filter is optional, and any filter left null is dropped. A call with no arguments
     * therefore sends only forceRefresh=false.
     */
    @GET("api/cloud/pan123/capability")
    suspend fun getCapability(
        @Query("sourceId") sourceId: String? = null,
        @Query("bindingId") bindingId: String? = null,
        @Query("fileId") fileId: String? = null,
        @Query("forceRefresh") forceRefresh: Boolean = false
    ): Pan123Envelope<Pan123CapabilityData>

    /**
     * fileId fills the {fileId} path segment. When the caller gives no request, a default
     * Pan123PlayUrlRequest is serialized as the body.
     */
    @POST("api/cloud/pan123/files/{fileId}/play-url")
    suspend fun getPlayUrl(
        @Path("fileId") fileId: String,
        @Body req: Pan123PlayUrlRequest = Pan123PlayUrlRequest()
    ): Pan123Envelope<Pan123PlaybackUrlResponse>

    @GET("api/cloud/pan123/sessions")
    suspend fun getSessions(): Pan123Envelope<Pan123SessionsResponse>

    /**
     * sessionId fills the {sessionId} path segment, and the envelope's payload type is Unit.
     */
    @DELETE("api/cloud/pan123/sessions/{sessionId}")
    suspend fun kickSession(@Path("sessionId") sessionId: String): Pan123Envelope<Unit>

    @POST("api/cloud/pan123/oauth/session")
    suspend fun createOAuthSession(@Body req: Pan123OAuthSessionRequest): Pan123Envelope<Pan123OAuthSessionResponse>

    /**
     * state is a required query parameter, and it is always sent.
     */
    @GET("api/cloud/pan123/oauth/status")
    suspend fun getOAuthStatus(@Query("state") state: String): Pan123Envelope<Pan123OAuthStatusResponse>
}
