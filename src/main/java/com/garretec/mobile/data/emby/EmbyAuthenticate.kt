/*
 * Logs a user into an Emby server by name and password and turns every outcome into an
 * EmbyAuthResult. authenticate first checks that the active network reports internet capability.
 * It then calls executeAuthRequest once with the standard client user agent. Only a Forbidden
 * failure triggers one more call, with a browser-style user agent and compatibleMode set.
 * executeAuthRequest sends the request synchronously, decodes a success body and maps HTTP status
 * codes to EmbyAuthError values, while any exception thrown along the way is classified in
 * authenticate's catch block.
 */
package com.garretec.mobile.data.emby

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

fun authenticate(
    context: Context,
    serverUrl: String,
    httpClient: OkHttpClient,
    username: String?,
    password: String?
): EmbyAuthResult {
    return try {
        // 检查网络可用性
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = cm?.activeNetwork
        val capabilities = cm?.getNetworkCapabilities(activeNetwork)
        // A missing ConnectivityManager, no active network or absent capabilities all leave
        // hasNetwork false, so the call ends with NetworkError before any request is sent.
        val hasNetwork = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        if (!hasNetwork) {
            Timber.w("🔐 [Emby] Network unavailable")
            return EmbyAuthResult.Failed(EmbyAuthError.NetworkError)
        }

        // First attempt: Use standard UA
        val firstAttempt = executeAuthRequest(
            serverUrl = serverUrl,
            context = context,
            httpClient = httpClient,
            username = username,
            password = password,
            config = EmbyAuthRequestConfig(
                userAgent = EmbyUserAgentProvider.CLIENT_USER_AGENT,
                compatibleMode = false
            )
        )

        when (firstAttempt) {
            is EmbyAuthResult.Success -> firstAttempt
            is EmbyAuthResult.Failed -> {
                // 403 Forbidden - try with compatible UA (automatic fallback)
                if (firstAttempt.error is EmbyAuthError.Forbidden) {
                    Timber.w("🔐 [Emby] Auth forbidden with default UA, retrying with compatible UA")
                    // The second attempt's result is returned as it is, so a second Forbidden is
                    // not retried; its compatibleMode of true is carried into
                    // Success.usedCompatibleMode.
                    executeAuthRequest(
                        serverUrl = serverUrl,
                        context = context,
                        httpClient = httpClient,
                        username = username,
                        password = password,
                        config = EmbyAuthRequestConfig(
                            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
                            compatibleMode = true
                        )
                    )
                } else {
                    firstAttempt
                }
            }
            else -> firstAttempt
        }
    } catch (e: Exception) {
        Timber.e(e, "🔐 [Emby] Auth exception")
        // Branch order matters: the message checks run first, so any exception whose message
        // contains "401" becomes InvalidCredentials whatever its type. The later type checks still
        // catch an UnknownHostException or SocketTimeoutException whose message lacks the keyword.
        val error = when {
            e.message?.contains("401") == true -> EmbyAuthError.InvalidCredentials
            e.message?.contains("UnknownHost") == true -> EmbyAuthError.ServerNotFound
            e is UnknownHostException -> EmbyAuthError.ServerNotFound
            e.message?.contains("timeout", ignoreCase = true) == true -> EmbyAuthError.NetworkError
            e is SocketTimeoutException -> EmbyAuthError.NetworkError
            e is ConnectException -> EmbyAuthError.NetworkError
            else -> EmbyAuthError.Unknown(e.message ?: "Unknown error")
        }
        EmbyAuthResult.Failed(error)
    }
}

/**
 * Execute auth request with given config.
 */
private fun executeAuthRequest(
    serverUrl: String,
    context: Context,
    httpClient: OkHttpClient,
    username: String?,
    password: String?,
    config: EmbyAuthRequestConfig
): EmbyAuthResult {
    val authUrl = "$serverUrl/Users/AuthenticateByName"

    // A null username or password is written as a JSON null rather than being left out.
    val body = buildJsonObject {
        put("Username", username)
        put("Pw", password)
    }.toString()

    val authHeader = EmbyDeviceInfo.buildAuthHeader(context)
    Timber.d("🔐 [Emby] Auth header: $authHeader")

    val request = Request.Builder()
        .url(authUrl)
        .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
        .header("X-Emby-Authorization", authHeader)
        .header("User-Agent", config.userAgent)
        .build()

    // execute blocks the calling thread, and use closes the response on every return path,
    // including when decoding throws.
    httpClient.newCall(request).execute().use { response ->
        if (response.isSuccessful) {
            // A null body becomes an empty string, which makes decodeFromString throw; that
            // exception reaches authenticate's catch and is classified there.
            val responseBody = response.body?.string() ?: ""
            Timber.d("🔑 [Emby] Auth response: ${responseBody.take(200)}")

            // ignoreUnknownKeys lets the server send fields that EmbyAuthResponse does not declare
            // without decoding failing.
            val json = Json { ignoreUnknownKeys = true }
            val authResponse = json.decodeFromString(EmbyAuthResponse.serializer(), responseBody)

            val accessToken = authResponse.accessToken
            val userId = authResponse.user?.id
            // Falls back from a blank name to the server ID, then to a fixed label: serverName ""
            // with serverId "a1" gives "a1", and both null gives "Emby Server".
            val serverName = authResponse.serverName?.takeIf { it.isNotBlank() }
                ?: authResponse.serverId?.takeIf { it.isNotBlank() }
                ?: "Emby Server"

            // A 2xx response still fails unless both the token and the user ID are present and
            // non-blank.
            return if (!accessToken.isNullOrBlank() && !userId.isNullOrBlank()) {
                Timber.i("🔑 [Emby] Auth success: userId=$userId, server=$serverName, compatible=${config.compatibleMode}")
                EmbyAuthResult.Success(
                    userId = userId,
                    accessToken = accessToken,
                    serverName = serverName,
                    usedCompatibleMode = config.compatibleMode  // 传递兼容模式标记
                )
            } else {
                Timber.e("🔑 [Emby] Auth failed: Incomplete response data")
                EmbyAuthResult.Failed(EmbyAuthError.Unknown("Authentication response data is incomplete"))
            }
        }

        // Reached only for non-2xx responses, since the success branch always returns.
        val statusCode = response.code
        val error = when (statusCode) {
            401 -> {
                Timber.w("🔐 [Emby] Auth failed: Invalid credentials (401)")
                EmbyAuthError.InvalidCredentials
            }
            403 -> {
                Timber.w("🔐 [Emby] Auth failed: Forbidden (403) - server rejected request")
                EmbyAuthError.Forbidden("服务器拒绝访问。可能原因：IP限制、用户被封禁、或需要特殊认证。")
            }
            404 -> {
                Timber.w("🔐 [Emby] Auth failed: Server not found (404)")
                EmbyAuthError.ServerNotFound
            }
            // Gateway codes keep their number in GatewayError; any other status, such as 500,
            // becomes Unknown with text like "HTTP 500: " followed by the reason phrase.
            502, 503, 504 -> {
                Timber.e("🔐 [Emby] Auth failed: Gateway error ($statusCode)")
                EmbyAuthError.GatewayError(statusCode)
            }
            else -> {
                Timber.e("🔐 [Emby] Auth failed: HTTP $statusCode - ${response.message}")
                EmbyAuthError.Unknown("HTTP $statusCode: ${response.message}")
            }
        }
        return EmbyAuthResult.Failed(error)
    }
}
