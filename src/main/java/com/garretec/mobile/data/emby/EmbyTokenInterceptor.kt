package com.garretec.mobile.data.emby

import android.content.Context
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * OkHttp interceptor that injects Emby authentication tokens for resource requests
 * (images and media streams) that carry a sourceId query parameter.
 *
 * The stored token is looked up via NetworkCredentialsRepository and attached as
 * `X-Emby-Token` / `X-MediaBrowser-Token` headers together with the Emby authorization
 * header; the sourceId query parameter is removed before the request is sent.
 */
class EmbyTokenInterceptor(
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val userAgentProvider: EmbyUserAgentProvider,
    private val context: Context,
) : Interceptor {

    // Masks token query parameters so the URL can be logged.
    private fun redactTokenQuery(url: HttpUrl): String {
        // setQueryParameter adds the parameter when it is absent, so the logged URL always shows
        // both masked keys.
        return url.newBuilder()
            .setQueryParameter("api_key", "██")
            .setQueryParameter("X-Emby-Token", "██")
            .build()
            .toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val url = originalRequest.url
        val path = url.encodedPath

        // Only inject for Emby resource paths (images and media streams)
        val isImageRequest = path.contains("/Items/") && (path.contains("/Images/") || path.contains("/Image"))
        val isMediaRequest = path.contains("/Videos/") || path.contains("/Audio/")

        // Requests that are not image or media paths pass through untouched.
        if (!isImageRequest && !isMediaRequest) {
            return chain.proceed(originalRequest)
        }

        // Extract sourceId from the query params
        val sourceId = url.queryParameter("sourceId")
        // Without a sourceId there is no stored token to look up, so the request is sent as built.
        if (sourceId == null) {
            Timber.d("[EmbyImg] Request-level credentials: endpoint=%s", EmbyPlaybackRoutes.endpoint(url.toString()))
            return chain.proceed(originalRequest)
        }

        Timber.d("🖼️ [EmbyImg] Intercepting resource request: sourceId=$sourceId, path=$path")

        // A repository failure is treated like a missing token, so the request still goes out
        // rather than failing here.
        val password = try {
            networkCredentialsRepository.getPassword(sourceId)
        } catch (e: Exception) {
            Timber.e(e, "🖼️ [EmbyImg] Failed to get token for sourceId=$sourceId")
            null
        }

        // An empty token counts as missing. The original URL, still carrying sourceId, is sent
        // unchanged.
        if (password.isNullOrEmpty()) {
            Timber.w("🖼️ [EmbyImg] Token not found for sourceId=$sourceId")
            return chain.proceed(originalRequest)
        }

        Timber.d("🖼️ [EmbyImg] Injecting token for sourceId=$sourceId")

        // Remove the sourceId query param — it was only for routing, not part of the URL
        val cleanUrl = url.newBuilder()
            .removeAllQueryParameters("sourceId")
            .build()
        // The same stored token feeds both the token headers and the authorization header.
        val authorization = EmbyDeviceInfo.buildAuthHeader(context, password)
        val userAgent = userAgentProvider.getUserAgent(sourceId)

        // header() replaces any existing value with the same name, so these override what the
        // caller set.
        val newRequest = originalRequest.newBuilder()
            .url(cleanUrl)
            .header("X-Emby-Token", password)
            .header("X-MediaBrowser-Token", password)
            .header("User-Agent", userAgent)
            .header("X-Emby-Authorization", authorization)
            .apply {
                // Add Authorization only when the original request has none.
                if (originalRequest.headers["Authorization"] == null) {
                    // An Authorization header the caller already set is kept as is.
                    header("Authorization", authorization)
                }
            }
            .build()
        Timber.d("🖼️ [EmbyImg] Request headers added for: ${redactTokenQuery(cleanUrl).take(80)}")
        val response = chain.proceed(newRequest)
        if (!response.isSuccessful) {
            // peekBody copies up to 2048 bytes without consuming the body, so the caller still
            // receives the full response. A read failure only drops the preview.
            val bodyPreview = runCatching { response.peekBody(2048).string() }.getOrNull()
            Timber.w(
                "🖼️ [EmbyImg] Resource request failed: code=%s, path=%s, body=%s",
                response.code,
                path,
                bodyPreview?.take(300),
            )
        }
        return response
    }

    companion object {
        private const val TAG = "EmbyImg"
    }
}
