/*
 * Checks a Plex token that was typed in by fetching the account from api/v2/user with the token
 * sent as a header, and returns a PlexAuthResult. Success needs status 200 and a non-blank account
 * id in the decoded PlexUserResponse. 401 and 403 both become InvalidPin. Other statuses and
 * exceptions become Failed with UnknownError, or NetworkError for DNS failures and timeouts.
 */
package com.garretec.mobile.data.plex

import com.garretec.mobile.HostSettings
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Request
import timber.log.Timber

suspend fun PlexAuthRepository.validateToken(authToken: String): PlexAuthResult {
    return try {
        val request = Request.Builder()
            .url(HostSettings.url("plextv", "https://plex.tv/") + "api/v2/user")
            .get()
            .apply { 
                applyPlexHeaders(this, plexHeaders())
                // OkHttp's header() replaces any earlier value with the same name, so this token
                // wins over anything applyPlexHeaders set.
                header("X-Plex-Token", authToken)
            }
            .build()

        client.newCall(request).execute().use { response ->
            when {
                response.code == 200 -> {
                    // An absent body becomes "", which fails to decode and ends up in the final
                    // catch.
                    val body = response.body?.string() ?: ""
                    val data = json.decodeFromString(PlexUserResponse.serializer(), body)
                    // A null id becomes "" and is rejected below, while an empty username is still
                    // accepted.
                    val accountId = data.id?.toString().orEmpty()
                    val username = data.username.orEmpty()
                    if (accountId.isBlank()) {
                        Timber.e("[PlexAuth] manual token validation failed: accountId is blank")
                        return@use PlexAuthResult.Failed(PlexAuthError.UnknownError("User ID is blank"))
                    }
                    Timber.i("[PlexAuth] manual token valid: accountId=$accountId, username=$username, tokenLen=${authToken.length}")
                    // The result carries the token that was passed in, not one read from the
                    // response.
                    PlexAuthResult.Success(authToken, accountId, username)
                }
                response.code == 401 -> {
                    Timber.w("[PlexAuth] manual token invalid: 401")
                    PlexAuthResult.Failed(PlexAuthError.InvalidPin)
                }
                response.code == 403 -> {
                    Timber.w("[PlexAuth] manual token forbidden: 403")
                    PlexAuthResult.Failed(PlexAuthError.InvalidPin)
                }
                else -> {
                    Timber.e("[PlexAuth] manual token validation failed: HTTP ${response.code}")
                    // 5xx replies land here as UnknownError, not as ServerError as in createPin.
                    PlexAuthResult.Failed(PlexAuthError.UnknownError("HTTP ${response.code}: ${response.message}"))
                }
            }
        }
    } catch (e: UnknownHostException) {
        Timber.e(e, "[PlexAuth] manual token validation DNS failed")
        PlexAuthResult.Failed(PlexAuthError.NetworkError(e))
    } catch (e: SocketTimeoutException) {
        Timber.e(e, "[PlexAuth] manual token validation timeout")
        PlexAuthResult.Failed(PlexAuthError.NetworkError(e))
    } catch (e: Exception) {
        // SSLException has no catch of its own here, so TLS failures are reported as UnknownError.
        Timber.e(e, "[PlexAuth] manual token validation failed: ${e.javaClass.simpleName}")
        PlexAuthResult.Failed(PlexAuthError.UnknownError(e.message ?: "Unknown error"))
    }
}
