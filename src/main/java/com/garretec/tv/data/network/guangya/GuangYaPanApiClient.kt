/*
 * Builds the OkHttp client for GuangYa calls with three application interceptors, run in the order
 * they are added. The auth interceptor comes first and is given the device ID, read once here. The
 * logger comes next and the sign interceptor last.
 */
package com.garretec.tv.data.network.guangya

import com.garretec.tv.data.repository.GuangYaTokenManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class GuangYaPanApiClient(
    private val tokenManager: GuangYaTokenManager,
    private val clientId: String,
    val signSecret: String,
    private val projectId: String
) {
    fun createOkHttpClient(): OkHttpClient {
        val logger = HttpLoggingInterceptor().apply {
            // 关闭请求日志
            level = HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
            redactHeader("x-client-id")
            redactHeader("sign")
        }

        // The logger sits before the sign interceptor, so it receives requests before the sign,
        // timestamp, traceparent and bearer headers are added.
        return OkHttpClient.Builder()
            .addInterceptor(GuangYaAuthInterceptor(clientId, tokenManager.getDeviceId(), projectId))
            .addInterceptor(logger)
            .addInterceptor(GuangYaSignInterceptor(tokenManager, clientId, signSecretProvider = { signSecret }))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
