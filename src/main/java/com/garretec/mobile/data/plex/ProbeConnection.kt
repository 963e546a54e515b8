/*
 * Checks whether one connection URI answers a GET with a 2xx status within about three seconds. It
 * reports that result along with the time elapsed since the caller's startMs.
 */
package com.garretec.mobile.data.plex

import timber.log.Timber
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import java.util.concurrent.TimeUnit

internal suspend fun PlexServer.probeConnection(
    startMs: Long,
    uri: String,
    connection: PlexConnection,
    authToken: String,
): PlexConnectionProbe {
    val reachable = withTimeoutOrNull(3000L) {
        try {
            val request = Request.Builder()
                .url("${uri.trimEnd('/')}/").get()
                .addPlexHeaders(deviceInfo)
                .header("X-Plex-Token", authToken)
                .build()
            val call = httpClient.newCall(request)
            // withTimeoutOrNull cannot interrupt the blocking execute(), so this OkHttp call
            // timeout is what actually ends a hung request at 3000 ms.
            call.timeout().timeout(3000L, TimeUnit.MILLISECONDS)
            call.execute().use { it.code in 200..299 }
        } catch (e: Exception) {
            Timber.d("[PlexServer] probe failed: uri=$uri, error=${e.javaClass.simpleName}")
            false
        }
    } ?: false

    val costMs = System.currentTimeMillis() - startMs
    Timber.i("[PlexServer] probe done: uri=$uri, reachable=$reachable, costMs=$costMs")
    return PlexConnectionProbe(connection, reachable, costMs, connection.relay)
}
