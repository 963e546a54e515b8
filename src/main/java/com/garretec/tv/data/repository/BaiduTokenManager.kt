/*
 * Stores Baidu OAuth credentials in encrypted shared preferences and refreshes them in one of two
 * ways: a Retrofit call through BaiduPanApi or a direct OkHttp GET. Both refresh methods hold the
 * same mutex and read the stored refresh token. Each passes the parsed response through
 * isUsableResponse before saveTokens overwrites the stored set. Failures come back as
 * Result.failure, and stored tokens are cleared only when the server reports invalid_grant,
 * whether in a successful or a rejected response. Coroutine cancellation is rethrown instead of
 * wrapped.
 */
package com.garretec.tv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.garretec.mobile.HostSettings
import com.google.gson.Gson
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.dto.BaiduTokenResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import timber.log.Timber
import okhttp3.Request
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class BaiduTokenManager(private val context: Context) {

    /**
     * Created on first access, so the master key and encrypted file are only set up when a token
     * is first read or written.
     */
    private val encryptedPrefs by lazy {
        EncryptedSharedPreferences.create(
            context, "baidu_token_prefs",
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }
    private val gson = Gson()

    /**
     * Shared by both refresh methods, so only one refresh runs at a time and a waiting caller
     * reads the refresh token saved by the one before it.
     */
    private val refreshLock = kotlinx.coroutines.sync.Mutex()
    private val refreshClient = okhttp3.OkHttpClient()

    /**
     * Checks whether the response body indicates invalid_grant and clears tokens if so.
     */
    private fun handleRejectedBody(body: String) {
        // Any parse error, or a body that parses to null, gives a null error and leaves the
        // credentials untouched.
        val oauthError = try {
            gson.fromJson(body, BaiduTokenResponse::class.java)?.error
        } catch (e: Exception) {
            null
        }
        if (oauthError == "invalid_grant") {
            Timber.w("[BaiduRefresh] Refresh token explicitly invalidated; clearing credentials")
            clearTokens()
        }
    }

    /**
     * Clears credentials on invalid_grant and reports whether the response carries
     * a complete, error-free token set.
     */
    private fun isUsableResponse(response: BaiduTokenResponse): Boolean {
        // Clears even though the response is then reported unusable, so later refresh attempts
        // fail with no refresh token available.
        if (response.error == "invalid_grant") {
            Timber.w("[BaiduRefresh] Refresh token explicitly invalidated; clearing credentials")
            clearTokens()
        }
        // errno counts as success when absent or 0; both tokens must be non-blank and expiresIn
        // positive, since saveTokens derives the expiry time from it.
        val valid = response.error == null &&
                (response.errno == null || response.errno == 0) &&
                !response.accessToken.isNullOrBlank() &&
                !response.refreshToken.isNullOrBlank() &&
                response.expiresIn > 0
        Timber.i("[BaiduRefresh] Response valid=%s errno=%s oauthError=%s", valid, response.errno, response.error)
        return valid
    }

    val accessToken: String? get() = encryptedPrefs.getString("baidu_access_token", null)
    val refreshToken: String? get() = encryptedPrefs.getString("baidu_refresh_token", null)
    val expiresAt: Long get() = encryptedPrefs.getLong("baidu_expires_at", 0L)

    /**
     * Only checks that both tokens exist, not whether they have expired.
     */
    val isLoggedIn: Boolean get() = accessToken != null && refreshToken != null

    fun needsRefresh(): Boolean {
        val expiresAtTime = expiresAt
        val now = System.currentTimeMillis()
        val sevenDays = 7 * 24 * 60 * 60 * 1000L
        // True within seven days (604,800,000 ms) of expiry: a token expiring in 10 days gives
        // false, one expiring in 6 days gives true; with nothing stored, expiresAt is 0, so the
        // result is always true.
        return now > (expiresAtTime - sevenDays)
    }

    suspend fun refreshWithResponse(api: BaiduPanApi, appKey: String, secretKey: String): Result<BaiduTokenResponse> {
        refreshLock.lock()
        try {
            // Returning here still runs the finally block, which releases the lock.
            val refresh = refreshToken ?: return Result.failure(Exception("No refresh token available"))
            // Use Retrofit for this path
            val response = try {
            api.refreshToken(
                clientId = appKey,
                clientSecret = secretKey,
                refreshToken = refresh
            )
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates instead of becoming a Result.failure.
                throw e
            } catch (e: Exception) {
                if (e is retrofit2.HttpException) {
                    // Only HTTP errors carry a body to check for invalid_grant; other exceptions
                    // keep the stored tokens.
                    val errorBody = e.response()?.errorBody()?.string()
                    handleRejectedBody(errorBody ?: "")
                }
                Timber.w("[BaiduRefresh] API refresh failed type=%s; credentials retained unless explicitly rejected", e.javaClass.simpleName)
                return Result.failure(e)
            }

            // Check oauth_error and credential completeness before accepting the token.
            if (!isUsableResponse(response)) {
                return Result.failure(IOException("Token endpoint rejected or returned incomplete credentials"))
            }
            // The non-null assertions hold because isUsableResponse required both tokens to be
            // non-blank.
            saveTokens(
                response.accessToken!!,
                response.refreshToken!!,
                response.expiresIn
            )
            Timber.i("Baidu token refreshed successfully, expires_in=${response.expiresIn}")
            return Result.success(response)
        } finally {
            refreshLock.unlock()
        }
    }

    /**
     * Explicit network client with User-Agent for token refresh.
     */
    suspend fun refreshTokenWithApi(appKey: String, secretKey: String): Result<BaiduTokenResponse> {
        refreshLock.lock()
        try {
            val refresh = refreshToken ?: return Result.failure(Exception("No refresh token available"))

            // Each value is URL-encoded so that reserved characters in tokens or keys cannot split
            // the query string.
            val safeRefresh = java.net.URLEncoder.encode(refresh, "UTF-8")
            val safeAppKey = java.net.URLEncoder.encode(appKey, "UTF-8")
            val safeSecret = java.net.URLEncoder.encode(secretKey, "UTF-8")
            val url = HostSettings.url("baiduopenapi", "https://openapi.baidu.com/") + "oauth/2.0/token" +
                    "?grant_type=refresh_token" +
                    "&refresh_token=" + safeRefresh +
                    "&client_id=" + safeAppKey +
                    "&client_secret=" + safeSecret

            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "pan.baidu.com")
                .build()

            val tokenData = try {
                // execute() blocks, so the call runs on the IO dispatcher.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                refreshClient.newCall(request).execute().use { response ->
                    val body = response.body?.string() ?: ""
                    if (!response.isSuccessful) {
                        // Shared with the Retrofit path.
                        handleRejectedBody(body)
                        // Caught below and returned as Result.failure after handleRejectedBody has
                        // had its chance to clear tokens.
                        throw IOException("Token endpoint HTTP ${response.code}")
                    }

                    // A null parse result becomes an IOException and therefore a failure.
                    gson.fromJson(body, BaiduTokenResponse::class.java)
                            ?: throw IOException("Empty token refresh response")
                }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w("[BaiduRefresh] Direct refresh failed type=%s; credentials retained unless explicitly rejected", e.javaClass.simpleName)
                return Result.failure(e)
            }
            if (!isUsableResponse(tokenData)) {
                return Result.failure(IOException("Token endpoint rejected or returned incomplete credentials"))
            }
            saveTokens(tokenData.accessToken!!, tokenData.refreshToken!!, tokenData.expiresIn)
            Timber.i("Baidu token refreshed successfully via direct client, expires_in=${tokenData.expiresIn}")
            return Result.success(tokenData)
        } finally {
            refreshLock.unlock()
        }
    }

    fun saveTokens(accessToken: String, refreshToken: String, expiresIn: Int) {
        // Multiplying by 1000L keeps the arithmetic in Long; an expiresIn of 3600 gives now plus
        // 3,600,000 ms.
        val expiresAt = System.currentTimeMillis() + (expiresIn * 1000L)
        encryptedPrefs.edit().apply {
            putString("baidu_access_token", accessToken)
            putString("baidu_refresh_token", refreshToken)
            putLong("baidu_expires_at", expiresAt)
            // apply() writes to disk asynchronously, but the getters see the new values at once.
            apply()
        }
    }

    fun clearTokens() {
        // Removes every key in this preferences file, so afterwards isLoggedIn is false and
        // needsRefresh is true.
        encryptedPrefs.edit().clear().apply()
        Timber.i("Baidu tokens cleared")
    }
}
