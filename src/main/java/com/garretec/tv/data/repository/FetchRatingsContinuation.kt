/*
 * Looks up OMDb ratings for one IMDb id as an extension on OmdbRatingsRepository, walking its API
 * keys in order until one succeeds. A body whose response field is "True" is converted and
 * returned. A failure that is not about the key, quota or server ends the search with null, and
 * any thrown exception falls through to the next key.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.api.RatingsResult
import java.util.concurrent.CancellationException
import timber.log.Timber

// Tries at most three API keys; key, quota and server errors move on to the next key.
internal suspend fun OmdbRatingsRepository.fetchRatingsFor(imdbId: String): RatingsResult? {
    val keys = getApiKeys()
    if (keys.isEmpty()) {
        Timber.w("[OMDb] API key missing")
        return null
    }

    for (key in keys.take(3)) {
        try {
            Timber.d("[OMDb] Fetching ratings for imdbId=%s", imdbId)
            val response = omdbService.getByImdbId(key, imdbId)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.response == "True") {
                    val result = body.toRatingsResult()
                    Timber.i("[OMDb] Successfully fetched ratings: %s", result.toString())
                    return result
                }
                val apiError = body?.error
                Timber.w("[OMDb] API returned False for imdbId=%s error=%s", imdbId, apiError)
                if (!isKeyOrQuotaError(apiError)) return null
            } else {
                Timber.w("[OMDb] HTTP Error: %d - %s", response.code(), response.message())
                // 401, 403, 429 and every 5xx code move on to the next key; a 404, for example,
                // returns null at once, while a 503 tries again.
                if (response.code() != 401 && response.code() != 403 && response.code() != 429 && response.code() < 500) return null
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the generic catch below.
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[OMDb] Request failed for imdbId=%s", imdbId)
        }
    }

    return null
}
