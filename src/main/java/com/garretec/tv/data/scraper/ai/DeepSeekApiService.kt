/*
 * Retrofit endpoint that POSTs a chat request to chat/completions, relative to the base URL.
 */
package com.garretec.tv.data.scraper.ai

import retrofit2.http.Body
import retrofit2.http.POST

internal interface DeepSeekApiService {
    @POST("chat/completions")
    suspend fun chatCompletion(@Body request: DeepSeekChatRequest): DeepSeekChatResponse
}
