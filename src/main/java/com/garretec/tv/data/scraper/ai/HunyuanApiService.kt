/*
 * Suspending Retrofit endpoint that posts a chat request to chat/completions and decodes the
 * reply.
 */
package com.garretec.tv.data.scraper.ai

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Hunyuan API Retrofit 接口
 */
internal interface HunyuanApiService {
    @POST("chat/completions")
    suspend fun chatCompletion(@Body request: HunyuanChatRequest): HunyuanChatResponse
}
