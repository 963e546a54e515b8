/*
 * Retrofit suspend call that posts a raw body to api/feedback and returns the full Response.
 */
package com.garretec.mobile.data.log

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {
    @POST("api/feedback")
    suspend fun submit(@Body body: RequestBody): Response<FeedbackResponse>
}
