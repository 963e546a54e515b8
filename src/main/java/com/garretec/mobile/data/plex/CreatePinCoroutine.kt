/*
 * Asks plex.tv for a new strong PIN and returns a pair in which exactly one side is non-null: a
 * PlexPin on success, or a PlexAuthError otherwise. A success status is decoded as a
 * PlexPinResponse and turned into a PlexPin, with defaults filled in. Rate limiting, 5xx replies,
 * other statuses and thrown exceptions each map to their own error kind.
 */
package com.garretec.mobile.data.plex

import com.garretec.mobile.HostSettings
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

suspend fun PlexAuthRepository.createPin(): Pair<PlexPin?, PlexAuthError?> {
    return try {
        val request = Request.Builder()
            .url(HostSettings.url("plextv", "https://plex.tv/") + "api/v2/pins?strong=true")
            .post(ByteArray(0).toRequestBody())
            .apply { 
                applyPlexHeaders(this, plexHeaders())
            }
            .build()

        // use closes the response on every branch, including the early return@use for a blank
        // code.
        client.newCall(request).execute().use { response ->
            Timber.d("[PlexAuth] createPin response: code=${response.code}")
            when {
                response.code == 201 || response.code == 200 -> {
                    // A missing body becomes "", which the JSON decoder rejects; the exception
                    // lands in the final catch as UnknownError.
                    val body = response.body?.string() ?: ""
                    Timber.d("[PlexAuth] createPin response body: ${body.take(200)}")
                    val data = json.decodeFromString(PlexPinResponse.serializer(), body)
                    // Missing fields get defaults: expiresIn falls back to 900 seconds (60 * 15),
                    // and isNew is true only when new is exactly true, so null gives false.
                    val pin = PlexPin(
                        id = data.id.toString(),
                        code = data.code.orEmpty(),
                        expiresIn = data.expiresIn ?: 60 * 15,
                        authToken = data.authToken.orEmpty(),
                        isNew = data.new == true
                    )
                    // A missing code, turned into "" by orEmpty, fails here instead of yielding a
                    // pin.
                    if (pin.code.isBlank()) {
                        Timber.e("[PlexAuth] createPin failed: code is blank in response")
                        return@use Pair(null, PlexAuthError.UnknownError("PIN code is blank"))
                    }
                    Timber.i("[PlexAuth] pin created: pinId=${pin.id}, pinLen=${pin.code.length}, expiresIn=${pin.expiresIn}s")
                    Pair(pin, null)
                }
                response.code == 429 -> {
                    // Retry-After is read as whole seconds and converted to milliseconds, so "5"
                    // gives 5000; a missing or non-numeric value, such as an HTTP date, gives
                    // 2000.
                    val retryAfter = response.header("Retry-After")?.toLongOrNull() ?: 2L
                    Timber.w("[PlexAuth] createPin rate limited: retryAfter=${retryAfter}s")
                    Pair(null, PlexAuthError.RateLimited(retryAfter * 1000))
                }
                response.code in 500..599 -> {
                    Timber.e("[PlexAuth] createPin server error: ${response.code}")
                    Pair(null, PlexAuthError.ServerError(response.code, response.message))
                }
                else -> {
                    Timber.e("[PlexAuth] createPin failed: HTTP ${response.code}")
                    Pair(null, PlexAuthError.UnknownError("HTTP ${response.code}: ${response.message}"))
                }
            }
        }
    } catch (e: UnknownHostException) {
        Timber.e(e, "[PlexAuth] createPin failed: DNS unresolved (plex.tv unreachable?)")
        Pair(null, PlexAuthError.NetworkError(e))
    } catch (e: SocketTimeoutException) {
        Timber.e(e, "[PlexAuth] createPin failed: timeout")
        Pair(null, PlexAuthError.NetworkError(e))
    } catch (e: SSLException) {
        Timber.e(e, "[PlexAuth] createPin failed: SSL error (network interference?)")
        Pair(null, PlexAuthError.NetworkError(e))
    } catch (e: Exception) {
        Timber.e(e, "[PlexAuth] createPin failed: ${e.javaClass.simpleName}")
        Pair(null, PlexAuthError.UnknownError(e.message ?: "Unknown error"))
    }
}
