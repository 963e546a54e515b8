/*
 * Retrofit endpoint that POSTs SiliconFlow chat requests to chat/completions on its base URL.
 */
package com.garretec.tv.data.scraper.ai

import retrofit2.http.Body
import retrofit2.http.POST

interface SiliconFlowApiService {
    @POST("chat/completions")
    suspend fun chatCompletion(@Body request: SiliconFlowChatRequest): SiliconFlowChatResponse
}
