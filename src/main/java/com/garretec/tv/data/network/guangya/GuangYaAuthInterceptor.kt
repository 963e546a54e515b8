/*
 * Adds account headers to requests whose host contains openapi-account and passes all other
 * requests through untouched. A caller marks a token refresh by setting X-GuangYa-Auth-Mode to
 * refresh. Every account request gets client ID, project ID and a JSON content type, and only
 * non-refresh requests also get the device ID.
 */
package com.garretec.tv.data.network.guangya

import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

/**
 * GuangYa 网盘请求拦截器 (okhttp3.Interceptor)。
 * 仅处理 host 含 openapi-account 的请求，其余请求直接放行。
 */
class GuangYaAuthInterceptor(
    private val clientId: String,
    private val deviceId: String,
    private val projectId: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!request.url.host.contains("openapi-account")) {
            return chain.proceed(request)
        }

        val isRefreshRequest = request.header("X-GuangYa-Auth-Mode") == "refresh"

        val newRequest = request.newBuilder().apply {
            // Strips the marker so it never reaches the server; header() below replaces any
            // existing values.
            removeHeader("X-GuangYa-Auth-Mode")
            header("x-client-id", clientId)
            if (!isRefreshRequest) {
                header("x-device-id", deviceId)
            }
            header("x-project-id", projectId)
            header("Content-Type", "application/json")
        }.build()

        Timber.d("[GuangYa] Auth request: ${newRequest.method} ${newRequest.url}")
        return chain.proceed(newRequest)
    }
}
