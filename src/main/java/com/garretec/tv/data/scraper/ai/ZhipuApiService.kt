/*
 * Retrofit endpoint that POSTs Zhipu chat requests to chat/completions on its base URL.
 */
package com.garretec.tv.data.scraper.ai

import retrofit2.http.Body
import retrofit2.http.POST

interface ZhipuApiService {
    @POST("chat/completions")
    suspend fun chatCompletion(@Body request: ZhipuChatRequest): ZhipuChatResponse
}
