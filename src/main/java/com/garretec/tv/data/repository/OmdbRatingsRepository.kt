/*
 * Looks up film ratings from the OMDb service, trying several API keys in turn. One fetchRatings
 * returns the parsed scores directly. The other writes them into the media row identified by
 * localPath and sourceId. When a lookup ends for good without data, markRatingsChecked writes
 * nulls with a fresh timestamp so the row counts as checked. Network exceptions leave the row
 * untouched so a later call can retry. getApiKeys cleans the provider's list on every call, and
 * toRatingsResult turns OMDb strings into numbers.
 */
package com.garretec.tv.data.repository

import timber.log.Timber
import com.garretec.tv.data.api.OmdbResponse
import com.garretec.tv.data.api.OmdbService
import com.garretec.tv.data.api.RatingsResult
import com.garretec.tv.data.database.dao.MediaDao
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class OmdbRatingsRepository(
    internal val omdbService: OmdbService,
    private val omdbApiKeysProvider: () -> List<String>,
    private val mediaDao: MediaDao
) {

    companion object {
        /**
         * Caps the keys tried per lookup. For example, with five configured keys only the first
         * three are used.
         */
        private const val MAX_KEY_ATTEMPTS = 3
    }

    /**
     * Any non-success result moves on to the next key. Exceptions from the service are not caught
     * here, so they reach the caller. Returns null when there are no keys or every tried key
     * fails.
     */
    suspend fun fetchRatings(imdbId: String): RatingsResult? = withContext(Dispatchers.IO) {
        for (apiKey in getApiKeys().take(MAX_KEY_ATTEMPTS)) {
            val data = omdbService.getByImdbId(apiKey, imdbId).body()
            if (data != null && data.response == "True") {
                return@withContext data.toRatingsResult()
            }
        }
        null
    }

    /**
     * Returns Unit. The result is the database update, or nothing at all after a missing key or
     * identifier, or after network failures.
     */
    suspend fun fetchRatings(imdbId: String?,
        title: String?,
        year: Int?,
        localPath: String,
        sourceId: String
    ) = withContext(Dispatchers.IO) {

        val apiKeys = getApiKeys()
        if (apiKeys.isEmpty()) {
            Timber.w("[OMDb] API key missing")
            return@withContext
        }
        
        // At least one identifier is required. A non-blank imdbId always takes precedence over the
        // title.
        if (imdbId.isNullOrBlank() && title.isNullOrBlank()) {
            Timber.w("[OMDb] No imdbId or title provided")
            return@withContext
        }

        val retryKeys = apiKeys.take(MAX_KEY_ATTEMPTS)
        // Set by any exception. If it is still true after the loop, the row is not marked, so the
        // lookup can be repeated.
        var sawRetryableFailure = false
        for (apiKey in retryKeys) {
            try {
                val response = if (!imdbId.isNullOrBlank()) {
                    Timber.d("[OMDb] Fetching by IMDb ID: %s", imdbId)
                    omdbService.getByImdbId(apiKey, imdbId)
                } else {
                    Timber.d("[OMDb] Fetching by title: %s (%s)", title, year ?: "")
                    // Here imdbId is blank, so the earlier check guarantees title is non-blank.
                    // The ?: "" only satisfies the type.
                    omdbService.getByTitle(apiKey, title ?: "", year)
                }

                if (!response.isSuccessful) {
                    Timber.w("[OMDb] HTTP Error: %d - %s", response.code(), response.message())
                    // Auth, rate-limit and server errors: try the next key
                    if (response.code() == 401 || response.code() == 403 || response.code() == 429 || response.code() >= 500) {
                        continue
                    }
                    // Any other HTTP error, such as 404, marks the row checked and stops without
                    // trying the remaining keys.
                    markRatingsChecked(localPath, sourceId)
                    return@withContext
                } else {
                    val data = response.body()
                    if (data != null && data.response == "True") {
                        val ratings = data.toRatingsResult()
                        mediaDao.updateRatings(
                            localPath = localPath,
                            sourceId = sourceId,
                            imdbRating = ratings.imdbRating,
                            metacriticScore = ratings.metacriticScore,
                            rtTomatometer = ratings.rtTomatometer,
                            rtAudienceScore = ratings.rtAudienceScore,
                            updatedAt = System.currentTimeMillis()
                        )
                        Timber.i("[OMDb] Updated ratings for %s: %s", imdbId ?: title, ratings.toString())
                        return@withContext
                    } else {
                        Timber.w("[OMDb] No data found for: %s error=%s", imdbId ?: title, data?.error)
                        // Case-insensitive substring match. For example, "Request limit reached!"
                        // moves on to the next key, while "Movie not found!" marks the row
                        // checked.
                        if (isKeyOrQuotaError(data?.error)) {
                            continue
                        }
                        markRatingsChecked(localPath, sourceId)
                        return@withContext
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not swallowed by the general catch below.
                throw e
            } catch (e: Exception) {
                Timber.w(e, "[OMDb] Request failed for %s", imdbId ?: title)
                sawRetryableFailure = true
            }
        }
        // Example: key 1 throws an IOException and key 2 returns 401. The loop ends with the flag
        // set and nothing is written.
        if (sawRetryableFailure) {
            Timber.w("[OMDb] All retryable attempts failed due to network errors for %s", imdbId ?: title)
            return@withContext
        }
        // Reached when every tried key gave a retryable HTTP or quota error without any exception.
        // For example, three 429 responses still mark the row.
        markRatingsChecked(localPath, sourceId)
    }

    private suspend fun markRatingsChecked(localPath: String, sourceId: String) {
        // Overwrites any previously stored scores with null and stamps the current time.
        mediaDao.updateRatings(
            localPath = localPath,
            sourceId = sourceId,
            imdbRating = null,
            metacriticScore = null,
            rtTomatometer = null,
            rtAudienceScore = null,
            updatedAt = System.currentTimeMillis()
        )
    }

    fun getApiKeys(): List<String> {
        // Trims each key, drops blanks and removes duplicates, keeping first-seen order. For
        // example, [" a ", "a", ""] becomes ["a"].
        return omdbApiKeysProvider()
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .distinct()
    }

    internal fun isKeyOrQuotaError(error: String?): Boolean {
        if (error.isNullOrBlank()) return false
        return error.contains("api key", ignoreCase = true) ||
            error.contains("invalid key", ignoreCase = true) ||
            error.contains("limit", ignoreCase = true) ||
            error.contains("quota", ignoreCase = true) ||
            error.contains("rate", ignoreCase = true)
    }

    internal fun OmdbResponse.toRatingsResult(): RatingsResult {
        // "N/A" or unparsable text gives null. For example, "7.8" becomes 7.8f.
        val omdbImdb = imdbRating?.takeIf { it != "N/A" }?.toFloatOrNull()
        val omdbMetacritic = metascore?.takeIf { it != "N/A" }?.toIntOrNull()
        // Uses the first rating whose source mentions Rotten Tomatoes. For example, "91%" becomes
        // 91. The audience score is always null from this mapping.
        val rt = ratings?.find { it.source.contains("Rotten Tomatoes", ignoreCase = true) }
        val omdbRtTomatometer = rt?.value?.replace("%", "")?.trim()?.toIntOrNull()

        return RatingsResult(
            imdbRating = omdbImdb,
            metacriticScore = omdbMetacritic,
            rtTomatometer = omdbRtTomatometer,
            rtAudienceScore = null
        )
    }
}
