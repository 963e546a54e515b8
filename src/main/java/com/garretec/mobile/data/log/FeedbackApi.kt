package com.garretec.mobile.data.log

import Y7.B_2
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {
    /**
     * Wrapped in Response, so HTTP error statuses return rather than throw.
     */
    @POST("api/feedback")
    suspend fun submit(@Body body: B_2): Response<FeedbackResponse>
}
