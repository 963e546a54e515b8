package com.garretec.tv.data.network.baidu

import timber.log.Timber
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Shared OkHttp client for raw streaming.
 * Does NOT attach BaiduAuthInterceptor.
 * Sets User-Agent: pan.baidu.com on every request, logs each response and
 * turns Baidu error bodies into CloudDriveError.
 */
object BaiduOriginalHttp {
    const val USER_AGENT = "pan.baidu.com"

    /**
     * One client for the process, shared by every raw stream; no auth interceptor is attached, so
     * tokens must already be in the URL.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .followRedirects(true)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
                .header("User-Agent", USER_AGENT)
                .build()
            val response = chain.proceed(request)

            Timber.i(
                "[Baidu][HTTP] host=%s status=%d ua=%s range=%s contentRange=%s",
                request.url.host,
                response.code,
                request.headers["User-Agent"],
                request.headers["Range"] ?: "none",
                response.header("Content-Range") ?: "none"
            )

            // Redirects pass through unread so followRedirects can take the next hop.
            if (response.isRedirect) return@addInterceptor response
            // Successful responses are only inspected when they carry a JSON body
            if (response.isSuccessful && response.body?.contentType()?.subtype?.contains("json") != true) {
                return@addInterceptor response
            }

            // peekBody copies at most 2048 bytes without consuming the stream, so a passed-through
            // response keeps its full body. Failed responses of any content type land here.
            val parsed = parseBaiduStreamError(response.peekBody(2048).string())
            if (parsed == null) {
                return@addInterceptor response
            }

            Timber.w("[Baidu][HTTP] rejected code=%d host=%s", parsed.code, request.url.host)
            // The caller never receives this response, so it must be closed here before throwing.
            response.close()
            throw parsed
        }
        .build()
}
