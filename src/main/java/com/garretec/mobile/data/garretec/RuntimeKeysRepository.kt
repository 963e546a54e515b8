/*
 * Fetches provider keys from the API, keeps the last response as JSON with its fetch time in
 * private SharedPreferences, and publishes enabled providers' keys to ProviderKeys. The
 * constructor parses and publishes any stored response, so keys are available before the first
 * network call. refreshRuntimeKeys replaces both stored values, and computeRefreshDelayMillis
 * reads them back to schedule the next refresh.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.garretec.mobile.data.garretec.model.RuntimeKeysResponse
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class RuntimeKeysRepository(
    context: Context,
    private val api: RuntimeKeysApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    init {
        // A stored response that fails to parse is only logged, and ProviderKeys is left as it
        // was.
        preferences.getString(KEY_RESPONSE_JSON, null)?.let { stored ->
            runCatching { gson.fromJson(stored, RuntimeKeysResponse::class.java) }
                .onSuccess { cached ->
                    storeEnabledProviders(cached)
                    Timber.i("[RuntimeKeys] Loaded cached runtime keys providers=%s", cached.providers.keys.joinToString(","))
                }
                .onFailure { Timber.w(it, "[RuntimeKeys] Failed to parse cached runtime keys") }
        }
    }

    // Time until the cached keys expire, never less than the minimum refresh interval.
    private fun computeRefreshDelayMillis(): Long {
        val now = System.currentTimeMillis()
        val storedResponse = preferences.getString(KEY_RESPONSE_JSON, null)
            ?.let { serialized ->
                runCatching { gson.fromJson(serialized, RuntimeKeysResponse::class.java) }.getOrNull()
            }
        // The six-hour default applies when nothing is stored or the stored JSON no longer parses.
        val ttlSeconds = storedResponse?.ttlSeconds ?: DEFAULT_TTL_SECONDS
        val ttlMillis = ttlSeconds * 1000L
        val refreshIntervalMillis = ttlMillis.coerceAtLeast(MIN_REFRESH_INTERVAL_MILLIS)
        val lastFetch = preferences.getLong(KEY_FETCHED_AT, 0L)
        // With no recorded fetch time, the next refresh is due after the one-minute minimum.
        // Example: a TTL of 3600 s fetched 10 minutes ago gives 3,600,000 − 600,000 = 3,000,000
        // ms, and an overdue refresh gives a negative value that is raised to 60,000.
        return if (lastFetch <= 0) {
            MIN_REFRESH_INTERVAL_MILLIS
        } else {
            (lastFetch + refreshIntervalMillis - now).coerceAtLeast(MIN_REFRESH_INTERVAL_MILLIS)
        }
    }

    suspend fun refreshRuntimeKeys(): Result<RuntimeKeysResponse> = withContext(ioDispatcher) {
        // Any failure from the API, serialization or storage is returned as a failed Result
        // instead of being thrown.
        runCatching {
            val response = api.getRuntimeKeys()
            // Keys are published before being persisted; apply() writes the preferences
            // asynchronously.
            storeEnabledProviders(response)
            preferences.edit()
                .putString(KEY_RESPONSE_JSON, gson.toJson(response))
                .putLong(KEY_FETCHED_AT, System.currentTimeMillis())
                .apply()
            Timber.i("[RuntimeKeys] Refreshed runtime keys providers=%s", response.providers.keys.joinToString(","))
            response
        }
    }

    // Publishes the keys of all enabled providers.
    private fun storeEnabledProviders(response: RuntimeKeysResponse) {
        // A LinkedHashMap keeps the providers in the order the response lists them.
        ProviderKeys.updateKeys(
            LinkedHashMap(
                response.providers
                    .filterValues { it.enabled }
                    .mapValues { it.value.keys }
            )
        )
    }

    companion object {
        /** The delay until the next refresh, from the stored keys' TTL (at least one minute). */
        fun computeRefreshDelayMillis(repository: RuntimeKeysRepository): Long = repository.computeRefreshDelayMillis()

        private const val PREF_NAME = "runtime_keys"
        private const val KEY_RESPONSE_JSON = "response_json"
        private const val KEY_FETCHED_AT = "fetched_at"
        private const val MIN_REFRESH_INTERVAL_MILLIS = 60_000L
        private const val DEFAULT_TTL_SECONDS = 6 * 60 * 60L
    }
}
