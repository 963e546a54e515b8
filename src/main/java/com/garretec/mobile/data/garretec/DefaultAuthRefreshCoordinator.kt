/*
 * Serializes token refreshes behind one lock so that callers arriving together share one outcome.
 * refreshAuth first honours the store's relogin marker, then reuses a token a peer already
 * rotated, and only otherwise posts the stored refresh token to the backend. Every read and write
 * goes through TokenStore. Writes are conditioned on the session generation captured at the start,
 * so a logout or re-login during the network call makes the result stale instead of overwriting
 * the newer session. Stale outcomes go through resolveStaleRefreshResult; network, parse and
 * unexpected errors map to TemporarilyUnavailable, while 400, 401 and 403 end the session.
 */
package com.garretec.mobile.data.garretec

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.garretec.mobile.data.garretec.model.RefreshTokenRequest
import com.garretec.mobile.data.garretec.model.TokenResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * The default refreshClient is a fresh OkHttpClient with no interceptors and 15-second connect,
 * read and write timeouts.
 */
class DefaultAuthRefreshCoordinator(
    private val tokenManager: TokenStore,
    private val refreshBaseUrlProvider: () -> String = { AppBuildConfig.AUTH_BACKEND_BASE_URL },
    private val refreshClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build(),
) : AuthRefreshCoordinator {
    // Guards the whole of refreshAuth, including the blocking network call, so at most one refresh
    // per coordinator instance runs at a time and later callers see the tokens it saved.
    private val lock = Any()
    private val gson = Gson()

    // The caller tokens are the ones the failing request used; comparing them with the stored ones
    // tells whether another thread refreshed while this caller waited for the lock.
    override fun refreshAuth(
        requestId: String,
        callerAccessToken: String?,
        callerRefreshToken: String?,
    ): AuthRefreshResult = synchronized(lock) {
        val currentAccessToken = tokenManager.getAccessToken()
        val currentRefreshToken = tokenManager.getRefreshToken()
        // The generation captured here is what the later conditional save and invalidation compare
        // against; if the session changes in the meantime, those writes are refused.
        val sessionGeneration = tokenManager.getSessionGeneration()

        // A pending relogin marker short-circuits everything, so no network call is made once the
        // session has been marked as needing relogin.
        if (tokenManager.readNeedsRelogin()) {
            Timber.w(
                "[Auth][Refresh] requestId=%s blocked by relogin marker snapshot=%s",
                requestId,
                tokenManager.snapshot(),
            )
            return@synchronized AuthRefreshResult.AuthFailed
        }

        // The access token takes precedence over the refresh token: if the caller sent access A
        // and the store now holds B, the caller is stale and gets B. If the store holds no access
        // token, or the caller sent neither token, nothing is reused.
        val callerTokenWasRotated = when {
            currentAccessToken == null -> false
            callerAccessToken != null -> currentAccessToken != callerAccessToken
            callerRefreshToken != null -> currentRefreshToken != callerRefreshToken
            else -> false
        }

        if (callerTokenWasRotated) {
            Timber.i(
                "[Auth][Refresh] requestId=%s reusing token rotated by peer snapshot=%s",
                requestId,
                tokenManager.snapshot(),
            )
            // The non-null assertion holds because the first branch above yields false whenever
            // the stored access token is null.
            return@synchronized AuthRefreshResult.Success(currentAccessToken!!)
        }

        // With no usable refresh token, the session is invalidated only if it is still the
        // generation read above; if it changed, the newer session decides the result.
        if (currentRefreshToken.isNullOrBlank()) {
            Timber.w(
                "[Auth][Refresh] requestId=%s missing refresh token; requiring relogin snapshot=%s",
                requestId,
                tokenManager.snapshot(),
            )
            return@synchronized if (tokenManager.invalidateSessionIfCurrent(sessionGeneration)) {
                AuthRefreshResult.AuthFailed
            } else {
                resolveStaleRefreshResult(requestId)
            }
        }

        refreshWithServer(
            requestId = requestId,
            refreshToken = currentRefreshToken,
            sessionGeneration = sessionGeneration,
            before = tokenManager.snapshot(),
        )
    }

    private fun refreshWithServer(
        requestId: String,
        refreshToken: String,
        sessionGeneration: Long,
        before: TokenSnapshot,
    ): AuthRefreshResult {
        // Joins base and path with a single slash either way: bases "x/" and "x" both give
        // "x/api/auth/refresh-token".
        val endpoint = refreshBaseUrlProvider().let { base ->
            if (base.endsWith("/")) "${base}api/auth/refresh-token" else "$base/api/auth/refresh-token"
        }
        val request = okhttp3.Request.Builder()
            .url(endpoint)
            .post(gson.toJson(RefreshTokenRequest(refreshToken = refreshToken))
                .toRequestBody("application/json".toMediaType()))
            .build()

        // Catch order matters: IOException and JsonSyntaxException are matched before the
        // catch-all Exception, and CancellationException must come before it too or it would be
        // swallowed.
        return try {
            Timber.i(
                "[Auth][Refresh] requestId=%s start before=%s",
                requestId,
                before,
            )
            // use closes the response on every path, including the early returns inside the block.
            refreshClient.newCall(request).execute().use { response ->
                when {
                    response.isSuccessful -> {
                        // Gson returns null for an empty body, so a missing or empty body takes
                        // the same path as a body without tokens.
                        val body = response.body?.string()
                            ?.let { gson.fromJson(it, TokenResponse::class.java) }
                        val accessToken = body?.accessToken
                        val newRefreshToken = body?.refreshToken
                        // Both tokens must be non-blank; a 2xx response without them counts as
                        // temporary and leaves the stored session untouched.
                        if (accessToken.isNullOrBlank() || newRefreshToken.isNullOrBlank()) {
                            Timber.w(
                                "[Auth][Refresh] requestId=%s invalid success payload snapshot=%s",
                                requestId,
                                tokenManager.snapshot(),
                            )
                            return AuthRefreshResult.TemporarilyUnavailable()
                        }
                        // The save is refused when the session generation has moved on, for
                        // example after a logout during the call, and the fresh tokens are then
                        // dropped.
                        if (!tokenManager.saveTokensIfCurrentSession(
                                sessionGeneration = sessionGeneration,
                                accessToken = accessToken,
                                refreshToken = newRefreshToken,
                            )
                        ) {
                            return resolveStaleRefreshResult(requestId)
                        }
                        Timber.i(
                            "[Auth][Refresh] requestId=%s success before=%s after=%s",
                            requestId,
                            before,
                            tokenManager.snapshot(),
                        )
                        AuthRefreshResult.Success(accessToken)
                    }

                    // Only these three codes count as a rejected refresh token; any other non-2xx
                    // code, such as 500 or 429, is reported as temporarily unavailable.
                    response.code in listOf(400, 401, 403) -> {
                        Timber.w(
                            "[Auth][Refresh] requestId=%s rejected http=%d snapshot=%s",
                            requestId,
                            response.code,
                            tokenManager.snapshot(),
                        )
                        if (tokenManager.invalidateSessionIfCurrent(sessionGeneration)) {
                            AuthRefreshResult.AuthFailed
                        } else {
                            resolveStaleRefreshResult(requestId)
                        }
                    }

                    else -> {
                        Timber.w(
                            "[Auth][Refresh] requestId=%s transient http=%d snapshot=%s",
                            requestId,
                            response.code,
                            tokenManager.snapshot(),
                        )
                        AuthRefreshResult.TemporarilyUnavailable()
                    }
                }
            }
        } catch (e: IOException) {
            Timber.w(
                e,
                "[Auth][Refresh] requestId=%s network failure snapshot=%s",
                requestId,
                tokenManager.snapshot(),
            )
            AuthRefreshResult.TemporarilyUnavailable(e)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than reported as a failure.
            throw e
        } catch (e: JsonSyntaxException) {
            Timber.w(
                e,
                "[Auth][Refresh] requestId=%s parse failure snapshot=%s",
                requestId,
                tokenManager.snapshot(),
            )
            AuthRefreshResult.TemporarilyUnavailable(e)
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Auth][Refresh] requestId=%s unexpected failure snapshot=%s",
                requestId,
                tokenManager.snapshot(),
            )
            AuthRefreshResult.TemporarilyUnavailable(e)
        }
    }

    // Called whenever a save or invalidation was refused for a stale generation. It only reads the
    // store, returning the current access token when one exists and no relogin is pending, and
    // AuthFailed otherwise.
    fun resolveStaleRefreshResult(requestId: String): AuthRefreshResult {
        val currentAccessToken = tokenManager.getAccessToken()
        return if (!currentAccessToken.isNullOrBlank() && !tokenManager.readNeedsRelogin()) {
            Timber.i(
                "[Auth][Refresh] requestId=%s discarded stale refresh result and reused current session",
                requestId,
            )
            AuthRefreshResult.Success(currentAccessToken)
        } else {
            Timber.i(
                "[Auth][Refresh] requestId=%s discarded stale refresh result because session ended",
                requestId,
            )
            AuthRefreshResult.AuthFailed
        }
    }
}
