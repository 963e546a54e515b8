/*
 * Resends requests to the recognized metadata hosts with a different API key when a response
 * signals a key failure or server error. intercept picks the provider from the host, reads the
 * current key from the query string and loads that provider's key pool from ProviderKeys. The
 * first response comes from the untouched request, and each retry changes only the key parameter.
 * The last response received is returned, whether or not it succeeded.
 */
package com.garretec.mobile.di

import com.garretec.tv.util.ProviderKeys
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

// Retries requests to metadata providers (TMDB, Fanart.tv) with up to two other
// API keys from the ProviderKeys pool when the response is HTTP 401/403/429 or a
// server error.
internal class ApiKeyRotationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url

        // Only requests to known providers take part in key rotation
        val providerInfo = when {
            url.host.equals("api.metadata-proxy.example", ignoreCase = true) -> {
                ProviderKeyInfo(provider = "tmdb", keyParam = "api_key")
            }
            url.host.equals("api.themoviedb.org", ignoreCase = true) -> {
                ProviderKeyInfo(provider = "tmdb", keyParam = "api_key")
            }
            url.host.equals("webservice.fanart.tv", ignoreCase = true) -> {
                ProviderKeyInfo(provider = "fanart", keyParam = "api_key")
            }
            else -> null
        } ?: return chain.proceed(request)

        val currentKey = url.queryParameter(providerInfo.keyParam)
        if (currentKey.isNullOrBlank()) {
            return chain.proceed(request)
        }

        val keys = ProviderKeys.keysFor(providerInfo.provider, null)
        if (keys.size <= 1) {
            return chain.proceed(request)
        }

        // Example: pool [A, B, C, D] with current key B leaves [A, C, D]; take(2) then allows A
        // and C, so at most three attempts are made.
        val otherKeys = keys.filter { it != currentKey }
        var response = chain.proceed(request)
        for (nextKey in otherKeys.take(2)) {
            if (response.code in KEY_FAILURE_STATUS_CODES || response.code >= 500) {
                // OkHttp will not proceed again while the previous response is still open, so the
                // failed one is closed first; its status code can still be read for the log below.
                response.close()
                val newUrl = url.newBuilder()
                    .setQueryParameter(providerInfo.keyParam, nextKey)
                    .build()
                val retryRequest = request.newBuilder().url(newUrl).build()
                Timber.w(
                    "[RuntimeKeys] Retry provider=%s with next key after HTTP %d",
                    providerInfo.provider,
                    response.code,
                )
                response = chain.proceed(retryRequest)
            } else {
                break
            }
        }
        return response
    }

    companion object {
        private val KEY_FAILURE_STATUS_CODES = setOf(401, 403, 429)
    }

    private data class ProviderKeyInfo(
        val provider: String,
        val keyParam: String,
    )
}
