/*
 * Signs each outgoing request with the stored access token. After an unauthorised answer, it has
 * the coordinator trade in the refresh token before making one retry.
 */
package com.garretec.mobile.data.garretec

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs app-backend requests with the session's access token. On a 401 it refreshes through the
 * [AuthRefreshCoordinator] once and retries, marking the retry with [RETRY_HEADER] so callers know
 * not to refresh again. Requests under api/auth/ are not refreshed.
 */
class GarretecAuthInterceptor(
    private val tokenStore: TokenStore,
    private val refreshCoordinator: AuthRefreshCoordinator,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accessToken = tokenStore.getAccessToken()
            ?: return chain.proceed(request)
        val response = chain.proceed(request.newBuilder().header("Authorization", "Bearer $accessToken").build())
        // Auth endpoints are excluded so that a failing login or refresh call cannot start another
        // refresh; the check is a substring match on the path.
        if (response.code != 401 || request.url.encodedPath.contains("/api/auth/")) return response
        // The caller id is the last 8 hex digits of the nanosecond clock, e.g. 1a2b3c4d5e6f gives
        // 3c4d5e6f.
        val result = refreshCoordinator.refreshAuth(
            callerId = "http-" + System.nanoTime().toString(16).takeLast(8),
            failedAccessToken = accessToken,
            refreshToken = tokenStore.getRefreshToken(),
        )
        if (result !is AuthRefreshResult.Success) return response
        // Only the retry's response is returned, so the first one is closed here.
        response.close()
        return chain.proceed(
            request.newBuilder()
                .header("Authorization", "Bearer ${result.accessToken}")
                .header(RETRY_HEADER, "1")
                .build(),
        )
    }

    companion object {
        const val RETRY_HEADER = "X-Garretec-Auth-Refresh-Retry"
    }
}
