/*
 * Adds the held access token to each Baidu request as the access_token query parameter. When the
 * reply body carries an auth-rejection code, it refreshes the token and resends the request once.
 * Token state lives in BaiduTokenManager, and refreshes run through runBlocking, which blocks the
 * calling thread.
 */
package com.garretec.tv.data.network.baidu.interceptor

import com.garretec.tv.data.network.baidu.parseBaiduStreamError
import com.garretec.tv.data.repository.BaiduTokenManager
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Injects the Baidu access_token and refreshes it once when the API rejects it.
 */
class BaiduAuthInterceptor(
    private val tokenManager: BaiduTokenManager,
    private val appKey: String,
    private val secretKey: String,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // A failed proactive refresh is only logged, so the request still goes out with whatever
        // token is held.
        if (tokenManager.needsRefresh()) {
            try {
                runBlocking { tokenManager.refreshTokenWithApi(appKey, secretKey) }
            } catch (e: Exception) {
                Timber.w("[BaiduRefresh] pre-refresh unavailable type=%s", e::class.java.simpleName)
            }
        }
        val accessToken = tokenManager.accessToken
        val request = if (accessToken != null) {
            chain.request().newBuilder()
                .url(
                    chain.request().url.newBuilder()
                        .setQueryParameter("access_token", accessToken)
                        .build(),
                )
                .build()
        } else {
            // With no token at all, the request is sent unchanged.
            chain.request()
        }

        val response = chain.proceed(request)
        // A 200 is inspected too, because the error code is read from the body and not from the
        // status.
        if (response.code !in listOf(200, 400, 401, 403)) return response
        val headerError = try {
            // peekBody reads at most 2048 bytes without consuming the body, so the original
            // response can still be handed back intact.
            parseBaiduStreamError(response.peekBody(2048).string())
        } catch (e: Exception) {
            Timber.w("[BaiduRefresh] cannot inspect response type=%s", e::class.java.simpleName)
            return response
        }
        // A null parse result gives a null code, which matches nothing in the list, so the
        // response passes through.
        val authRejected = headerError?.code in listOf(-6, 110, 111, 31045)
        if (!authRejected) return response

        Timber.w("[BaiduRefresh] auth rejected code=%s http=%d; refreshing once", headerError?.code, response.code)
        val refreshed = try {
            runBlocking { tokenManager.refreshTokenWithApi(appKey, secretKey) }
        } catch (e: Exception) {
            Timber.w("[BaiduRefresh] refresh unavailable type=%s", e::class.java.simpleName)
            return response
        }
        // Every refresh failure path returns the original rejected response rather than throwing.
        if (refreshed.isFailure) {
            Timber.w("[BaiduRefresh] refresh failed; original response retained")
            return response
        }
        val token = tokenManager.accessToken ?: return response
        val retryRequest = request.newBuilder()
            .url(request.url.newBuilder().setQueryParameter("access_token", token).build())
            .build()
        // The first response is closed before retrying so its resources are freed. The retry's
        // result is returned as is, with no second refresh.
        response.close()
        return chain.proceed(retryRequest)
    }
}
