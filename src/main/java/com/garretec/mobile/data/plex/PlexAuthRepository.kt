/*
 * Talks to plex.tv for PIN sign-in. Every request carries the headers from plexHeaders, whose
 * client identifier is read once from AppSettings; the same identifier also goes into the auth
 * URL. resolveContinuation maps a single pin check to a PlexPinStatus without throwing on network
 * errors, and pollForAuth turns the last status emitted by pollPinFlow into a PlexAuthResult.
 */
package com.garretec.mobile.data.plex

import android.content.Context
import android.net.Uri
import android.os.Build
import app.settings.AppSettings
import com.garretec.mobile.HostSettings
import java.io.IOException
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Sign-in to plex.tv with a PIN: createPin, the user confirms the code at [buildAuthUrl],
 * [pollForAuth] waits for the token, validateToken reads the account. The client identifier is
 * the one AppSettings keeps for Plex.
 */
class PlexAuthRepository(
    private val context: Context,
    internal val client: OkHttpClient,
) {
    /**
     * Unknown keys are skipped and lenient parsing is allowed, so extra fields in plex.tv answers
     * do not break decoding.
     */
    internal val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * AppSettings is read on first use, and the value is kept for the life of this instance.
     */
    private val clientIdentifier: String by lazy { AppSettings(context).getPlexClientIdentifier() }

    internal fun plexHeaders(): Map<String, String> = mapOf(
        "Accept" to "application/json",
        "X-Plex-Product" to PRODUCT,
        "X-Plex-Version" to VERSION,
        "X-Plex-Client-Identifier" to clientIdentifier,
        "X-Plex-Platform" to "Android",
        "X-Plex-Platform-Version" to Build.VERSION.SDK_INT.toString(),
        "X-Plex-Device" to "${Build.MANUFACTURER} ${Build.MODEL}",
        "X-Plex-Device-Name" to Build.MODEL,
    )

    internal fun applyPlexHeaders(builder: Request.Builder, headers: Map<String, String>) {
        // OkHttp's header replaces any existing value with the same name instead of adding a
        // second one.
        headers.forEach { (name, value) -> builder.header(name, value) }
    }

    /** The page where the user signs in and enters [code]. */
    fun buildAuthUrl(code: String): String =
        "https://app.plex.tv/auth#?clientID=${Uri.encode(clientIdentifier)}&code=${Uri.encode(code)}" +
            "&context%5Bdevice%5D%5Bproduct%5D=${Uri.encode(PRODUCT)}"

    /** One look at the PIN: still pending, signed in, gone, or an error. */
    internal fun resolveContinuation(pinId: String): PlexPinStatus = try {
        val request = Request.Builder()
            .url(HostSettings.url("plextv", "https://plex.tv/") + "api/v2/pins/" + Uri.encode(pinId))
            .get()
            .apply { applyPlexHeaders(this, plexHeaders()) }
            .build()
        // use closes the response on every branch.
        client.newCall(request).execute().use { response ->
            when {
                response.code == 200 -> {
                    val data = json.decodeFromString(PlexPinResponse.serializer(), response.body?.string() ?: "")
                    val token = data.authToken
                    when {
                        // A non-blank token means the user confirmed the PIN; this wins even when
                        // expiresIn has also run out.
                        !token.isNullOrBlank() -> PlexPinStatus.Authorized(token, "", data.username.orEmpty())
                        // Without a token, an expiresIn of 0 or less ends the PIN, while a missing
                        // expiresIn keeps it pending.
                        data.expiresIn != null && data.expiresIn <= 0 -> PlexPinStatus.Expired
                        else -> PlexPinStatus.Pending
                    }
                }
                // 404 means the PIN no longer exists, which is treated like expiry.
                response.code == 404 -> PlexPinStatus.Expired
                // Retry-After is in seconds and is converted to ms: 5 gives 5000, and a missing or
                // non-numeric value gives 2000.
                response.code == 429 -> PlexPinStatus.RateLimited(
                    (response.header("Retry-After")?.toLongOrNull() ?: 2L) * 1000,
                )
                response.code in 500..599 -> PlexPinStatus.Error(PlexAuthError.ServerError(response.code, response.message))
                else -> PlexPinStatus.Error(PlexAuthError.UnknownError("HTTP ${response.code}: ${response.message}"))
            }
        }
    } catch (e: IOException) {
        Timber.w(e, "[PlexAuth] pin check failed: pinId=$pinId")
        // Network failures become an Error status instead of propagating.
        PlexPinStatus.Error(PlexAuthError.NetworkError(e))
    }

    /** Polls [pin] until it ends; the last status becomes the result. */
    suspend fun pollForAuth(pin: PlexPin): PlexAuthResult =
        when (val last = pollPinFlow(pin.id).lastOrNull()) {
            is PlexPinStatus.Authorized -> PlexAuthResult.Success(last.authToken, last.accountId, last.username)
            is PlexPinStatus.Error -> PlexAuthResult.Failed(last.error)
            is PlexPinStatus.RateLimited -> PlexAuthResult.Failed(PlexAuthError.RateLimited(last.retryAfterMs))
            // A flow that ends still pending, or emits nothing, is reported as an expired PIN;
            // this mapping never yields Cancelled.
            PlexPinStatus.Expired, PlexPinStatus.Pending, null -> PlexAuthResult.Failed(PlexAuthError.PinExpired)
        }

    companion object {
        private const val PRODUCT = "Garretec"
        private const val VERSION = "1.11.0"
    }
}
