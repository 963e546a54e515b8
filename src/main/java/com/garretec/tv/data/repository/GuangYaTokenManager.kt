/*
 * Stores and refreshes the Guangya OAuth tokens in encrypted preferences. saveTokens writes the
 * token pair with an absolute expiry time, needsRefresh checks that time against a five-minute
 * margin, and refreshTokenWithApi funnels concurrent refreshes into one Deferred. The refreshing
 * field is read and set only under the instance lock, which is the same monitor getDeviceId uses.
 */
package com.garretec.tv.data.repository

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.garretec.tv.data.network.guangya.GuangYaEndpointRateLimiter
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaRefreshTokenRequest
import com.garretec.tv.data.network.guangya.dto.GuangYaTokenResponse
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import timber.log.Timber

/**
 * Keeps the Guangya sign-in (device-code OAuth): the token pair, its expiry and this install's
 * device id, in encrypted preferences like BaiduTokenManager. One refresh runs at a time, in the
 * app scope, so a caller that is cancelled does not lose a rotated refresh token. The endpoint
 * limiter is shared with the API callers; token calls go to the account host, which it does not
 * limit.
 */
class GuangYaTokenManager(
    private val context: Context,
    rateLimiter: GuangYaEndpointRateLimiter,
    private val appScope: CoroutineScope,
) {
    /**
     * Created on first access, so the constructor does no keystore or disk work; every getter
     * below goes through it.
     */
    private val prefs by lazy {
        EncryptedSharedPreferences.create(
            context, "guangya_token_prefs",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }
    /**
     * The refresh in flight, if any; a finished Deferred stays here but is not reused.
     */
    private var refreshing: Deferred<Result<GuangYaTokenResponse>>? = null

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    private fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    /**
     * Both tokens must be present; an expired access token still counts as signed in.
     */
    fun isLoggedIn(): Boolean = getAccessToken() != null && getRefreshToken() != null

    /** True from five minutes before expiry on; always true when nothing is stored. */
    fun needsRefresh(): Boolean = System.currentTimeMillis() > prefs.getLong(KEY_EXPIRES_AT, 0L) - REFRESH_MARGIN_MS

    /** This install's id, made on first use and kept across sign-ins. */
    @Synchronized
    fun getDeviceId(): String =
        prefs.getString(KEY_DEVICE, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE, it).apply() }

    /**
     * Stores the expiry as an absolute time: expires_in 7200 at time t gives t + 7,200,000 ms,
     * multiplied as Long so large values do not overflow Int. refresh calls this only with a
     * non-blank access token.
     */
    fun saveTokens(response: GuangYaTokenResponse) {
        prefs.edit()
            .putString(KEY_ACCESS, response.accessToken)
            // A refresh answer without a new refresh token keeps the old one.
            .putString(KEY_REFRESH, response.refreshToken.ifBlank { getRefreshToken() })
            .putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + response.expiresIn * 1000L)
            .apply()
    }

    /** Signs out; the device id stays. */
    fun clearTokens() {
        prefs.edit().remove(KEY_ACCESS).remove(KEY_REFRESH).remove(KEY_EXPIRES_AT).apply()
        Timber.i("[GuangYa] tokens cleared")
    }

    /**
     * Refreshes the token pair when it is near expiry, or always with force. Callers that arrive
     * while a refresh runs share its result. An invalid_grant answer signs out.
     */
    suspend fun refreshTokenWithApi(api: GuangYaPanApi, clientId: String, force: Boolean = false): Result<GuangYaTokenResponse> {
        val job = synchronized(this) {
            // A caller that arrives while a refresh is active joins it, even with a different
            // force flag. Otherwise a new refresh starts in appScope, so cancelling this caller
            // only stops its wait.
            refreshing?.takeIf { it.isActive } ?: appScope.async { refresh(api, clientId, force) }.also { refreshing = it }
        }
        return job.await()
    }

    private suspend fun refresh(api: GuangYaPanApi, clientId: String, force: Boolean): Result<GuangYaTokenResponse> {
        // Without a refresh token, nothing is sent and the result is a failure.
        val refreshToken = getRefreshToken() ?: return Result.failure(IllegalStateException("Not authenticated"))
        if (!force && !needsRefresh()) {
            // Seconds left on the current token; for example, 600,000 ms remaining gives 600.
            val left = (prefs.getLong(KEY_EXPIRES_AT, 0L) - System.currentTimeMillis()) / 1000
            return Result.success(GuangYaTokenResponse(getAccessToken().orEmpty(), refreshToken, left.toInt()))
        }
        return runCatching { api.refreshToken(request = GuangYaRefreshTokenRequest(clientId = clientId, refreshToken = refreshToken)) }
            .mapCatching { response ->
                if (response.accessToken.isBlank()) {
                    // Only invalid_grant signs out; other error answers and thrown failures keep
                    // the stored tokens for a later try.
                    if (response.error == "invalid_grant") clearTokens()
                    throw IllegalStateException("GuangYa token refresh rejected: ${response.error ?: "no token"}")
                }
                saveTokens(response)
                Timber.i("[GuangYa] token refreshed, expires_in=%d", response.expiresIn)
                response
            }
            .onFailure { Timber.w("[GuangYa] token refresh failed type=%s", it.javaClass.simpleName) }
    }

    private companion object {
        const val KEY_ACCESS = "guangya_access_token"
        const val KEY_REFRESH = "guangya_refresh_token"
        const val KEY_EXPIRES_AT = "guangya_expires_at"
        const val KEY_DEVICE = "guangya_device_id"
        /**
         * Five minutes: with expiry at t, needsRefresh turns true from t minus 300,000 ms.
         */
        const val REFRESH_MARGIN_MS = 5 * 60 * 1000L
    }
}
