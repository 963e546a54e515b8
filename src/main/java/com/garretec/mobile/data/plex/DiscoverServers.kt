/*
 * Fetches the account's resource list from the plex.tv resources endpoint using the given token,
 * and keeps only entries flagged as present servers. The result is a pair in which exactly one
 * side is non-null. It holds the server list on HTTP 200, or a PlexAuthError for other status
 * codes, network failures or parse errors.
 */
package com.garretec.mobile.data.plex

import timber.log.Timber
import com.garretec.mobile.HostSettings
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.Request

internal suspend fun PlexServer.discoverServers(authToken: String): Pair<List<PlexResource>?, PlexAuthError?> {
    return try {
        val request = Request.Builder()
            .url(HostSettings.url("plextv", "https://plex.tv/") + "api/v2/resources?includeHttps=1&includeRelay=1")
            .get()
            .addPlexHeaders(deviceInfo)
            .header("X-Plex-Token", authToken)
            .build()

        // execute() blocks the calling thread, and use closes the response on every branch,
        // including when decoding throws.
        httpClient.newCall(request).execute().use { response ->
            when (response.code) {
                200 -> {
                    val body = response.body?.string() ?: ""
                    // An empty or malformed body makes decoding throw, and the generic catch below
                    // reports that as UnknownError.
                    val resources = json.decodeFromString(ListSerializer(PlexResource.serializer()), body)
                    val servers = resources.filter { it.isServer && it.isPresent }

                    Timber.i("[PlexServer] resources fetched: count=${servers.size} (filtered from ${resources.size})")
                    servers.forEach { svr ->
                        Timber.d("[PlexServer] server: name=${svr.name}, machineId=${svr.machineIdentifier}, owned=${svr.owned}, connections=${svr.connections?.size}")
                    }
                    Pair(servers, null)
                }
                401 -> {
                    Timber.w("[PlexServer] discoverServers: 401 unauthorized")
                    Pair(null, PlexAuthError.InvalidPin)
                }
                429 -> {
                    // Retry-After is read as whole seconds and converted to milliseconds, so "5"
                    // gives 5000. A missing or non-numeric value, such as an HTTP date, falls back
                    // to 2 seconds, giving 2000.
                    val retryAfter = response.header("Retry-After")?.toLongOrNull() ?: 2L
                    Timber.w("[PlexServer] discoverServers: 429 rate limited")
                    Pair(null, PlexAuthError.RateLimited(retryAfter * 1000))
                }
                else -> {
                    Timber.e("[PlexServer] discoverServers failed: HTTP ${response.code}")
                    Pair(null, PlexAuthError.UnknownError("HTTP ${response.code}: ${response.message}"))
                }
            }
        }
    } catch (e: UnknownHostException) {
        // The two network catches must stay ahead of the generic Exception catch, or both would be
        // reported as UnknownError instead of NetworkError.
        Timber.e(e, "[PlexServer] discoverServers DNS failed (plex.tv unreachable?)")
        Pair(null, PlexAuthError.NetworkError(e))
    } catch (e: SocketTimeoutException) {
        Timber.e(e, "[PlexServer] discoverServers timeout")
        Pair(null, PlexAuthError.NetworkError(e))
    } catch (e: Exception) {
        Timber.e(e, "[PlexServer] discoverServers failed: ${e.javaClass.simpleName}")
        Pair(null, PlexAuthError.UnknownError(e.message ?: "Unknown error"))
    }
}
