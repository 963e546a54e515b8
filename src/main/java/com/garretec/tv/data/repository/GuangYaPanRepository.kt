/*
 * Wraps GuangYa cloud-drive API calls in Kotlin Result values and handles authentication around
 * each one. The file detail, file list and user info calls go through callWithTokenRetry. It
 * checks login, refreshes an expiring token ahead of time, waits on the per-endpoint rate limiter,
 * and retries once after a forced refresh when the response code is a token error. resolveStream
 * uses the same refresh-and-retry-once pattern on the stream resolver, keyed on
 * GuangYaApiCodeException. The shared token manager holds the tokens and clears them when a retry
 * still returns a re-auth code.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.network.guangya.GuangYaApiCodeException
import com.garretec.tv.data.network.guangya.GuangYaEndpoint
import com.garretec.tv.data.network.guangya.GuangYaEndpointRateLimiter
import com.garretec.tv.data.network.guangya.GuangYaErrorCodes
import com.garretec.tv.data.network.guangya.GuangYaPanApi
import com.garretec.tv.data.network.guangya.GuangYaStreamResolver
import com.garretec.tv.data.network.guangya.dto.GuangYaFileDetailResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaFileListResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaTokenResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaUserInfoResponse
import timber.log.Timber

/**
 * Repository for GuangYa (光鸭云盘) API operations.
 * Wraps low-level API calls, refreshes tokens, and exposes Result-based error handling.
 */
class GuangYaPanRepository(
    private val api: GuangYaPanApi,
    private val tokenManager: GuangYaTokenManager,
    private val streamResolver: GuangYaStreamResolver,
    private val rateLimiter: GuangYaEndpointRateLimiter,
) {

    fun businessUrl(path: String): String = GuangYaPanApi.businessUrl(path)

    fun isLoggedIn(): Boolean = tokenManager.isLoggedIn()
    fun getAccessToken(): String? = tokenManager.getAccessToken()
    private fun getClientId(): String = "YOUR_GUANGYA_CLIENT_ID"

    /**
     * Runs request, then reads its status with codeOf and checks its payload with valid. A null or
     * zero code counts as success. For example, code=0 with valid true succeeds, while code=0 with
     * valid false fails with "data is null". Any other code that is not a token error fails
     * without a retry.
     */
    private suspend fun <T> callWithTokenRetry(
        endpoint: GuangYaEndpoint,
        request: suspend () -> T,
        codeOf: (T) -> Int?,
        valid: (T) -> Boolean,
    ): Result<T> {
        return try {
            if (!tokenManager.isLoggedIn()) {
                return Result.failure(Exception("Not authenticated"))
            }

            // Proactive refresh: if token is expiring soon, refresh before the call
            if (tokenManager.needsRefresh()) {
                // A failed proactive refresh is only logged, and the call goes ahead with the
                // current token. A token error in the response then triggers the forced refresh
                // below.
                refreshToken()
                    .onFailure { Timber.w(it, "[GuangYa] Pre-refresh failed") }
            }

            rateLimiter.acquire(endpoint)
            val result = request()
            val code = codeOf(result)
            if (code != null && code != 0) {
                if (!GuangYaErrorCodes.isTokenError(code)) {
                    return Result.failure(Exception("GuangYa API error: code=$code"))
                }

                refreshToken(force = true)
                    .onFailure { return Result.failure(Exception("GuangYa API error: code=$code")) }

                // The retry acquires the rate limiter again, so one logical call can use two
                // permits for the same endpoint.
                rateLimiter.acquire(endpoint)
                val retryResult = request()
                val retryCode = codeOf(retryResult)
                // && binds tighter than ||, so the retry fails on a non-zero code, or on missing
                // data even when its code is zero or null.
                if (retryCode != null && retryCode != 0 || !valid(retryResult)) {
                    // Only a re-auth code on the retry clears the stored tokens; other retry
                    // failures leave them in place.
                    if (GuangYaErrorCodes.isReAuthRequired(retryCode)) tokenManager.clearTokens()
                    return Result.failure(Exception("GuangYa API error after retry: code=$retryCode"))
                }

                return Result.success(retryResult)
            }

            if (!valid(result)) {
                Result.failure(Exception("GuangYa API response data is null"))
            } else {
                Result.success(result)
            }
        } catch (e: Exception) {
            Timber.e(e, "[GuangYa] API call failed")
            Result.failure(e)
        }
    }

    /** Get file detail */
    suspend fun getFileDetail(fileId: String): Result<com.garretec.tv.data.network.guangya.dto.GuangYaFileDetailResponse> {
        val endpoint = GuangYaEndpoint.FILE_DETAIL
        return callWithTokenRetry(
            endpoint = endpoint,
            request = { api.getFileDetail(businessUrl("file/get_file_detail"), fileId) },
            codeOf = { it.code },
            valid = { it.data != null },
        )
    }

    /** Get file list — returns paginated files */
    suspend fun getFileList(
        parentId: String? = null,
        page: Int = 0,
        pageSize: Int = 100,
        fileTypes: List<Int>? = null,
    ): Result<com.garretec.tv.data.network.guangya.dto.GuangYaFileListResponse> {
        val endpoint = GuangYaEndpoint.FILE_LIST
        // For example, fileTypes [1, 2] becomes "[1,2]" and an empty list becomes "[]". A null
        // list stays null.
        val fileTypesParam = fileTypes?.joinToString(prefix = "[", postfix = "]", separator = ",")
        return callWithTokenRetry(
            endpoint = endpoint,
            request = {
                api.getFileList(
                    url = businessUrl("file/get_file_list"),
                    parentId = parentId,
                    page = page,
                    pageSize = pageSize,
                    fileTypes = fileTypesParam,
                )
            },
            codeOf = { it.code },
            valid = { it.data != null },
        )
    }

    /** Get user info — used for connection validation */
    suspend fun getUserInfo(): Result<com.garretec.tv.data.network.guangya.dto.GuangYaUserInfoResponse> {
        val endpoint = GuangYaEndpoint.USER_INFO
        return callWithTokenRetry(
            endpoint = endpoint,
            request = { api.getUserInfo(businessUrl("user/get_user_info")) },
            codeOf = { it.code },
            valid = { it.data != null },
        )
    }

    /** Refresh access token. */
    suspend fun refreshToken(force: Boolean = false): Result<com.garretec.tv.data.network.guangya.dto.GuangYaTokenResponse> {
        // Callers pass force = true after a token error code, and false for the proactive refresh.
        return tokenManager.refreshTokenWithApi(api, getClientId(), force)
    }

    /** Resolve streaming URL for a file via GuangYaStreamResolver, retrying once after a token error. */
    suspend fun resolveStream(fileId: String, bizId: String): Result<String> {
        if (tokenManager.needsRefresh()) {
            refreshToken()
                .onFailure { Timber.w(it, "[GuangYa] Pre-refresh failed before stream resolve") }
        }

        val initial = streamResolver.resolveStream(fileId, bizId)
        val error = initial.exceptionOrNull()
        // Only a GuangYaApiCodeException with a token error code leads to a refresh and retry. A
        // success or any other failure returns the first result unchanged.
        if (error !is com.garretec.tv.data.network.guangya.GuangYaApiCodeException ||
            !GuangYaErrorCodes.isTokenError(error.code)
        ) {
            return initial
        }

        val refreshResult = refreshToken(force = true)
        if (refreshResult.isFailure) {
            // Returns the refresh failure's own exception, or the original stream error if it has
            // none.
            return Result.failure(refreshResult.exceptionOrNull() ?: error)
        }

        // Unlike callWithTokenRetry, this path does not check login first, does not acquire the
        // rate limiter, and does not catch exceptions.
        val retry = streamResolver.resolveStream(fileId, bizId)
        val retryError = retry.exceptionOrNull()
        if (retryError is GuangYaApiCodeException &&
            GuangYaErrorCodes.isReAuthRequired(retryError.code)
        ) {
            tokenManager.clearTokens()
        }
        return retry
    }

    /** Checks the session by fetching user info */
    suspend fun validateConnection(): Boolean {
        return try {
            // Returns false without a network call when not logged in. Otherwise the result is
            // whether getUserInfo succeeded, which also requires a non-null data payload.
            if (!tokenManager.isLoggedIn()) return false
            val result = getUserInfo()
            result.isSuccess
        } catch (e: Exception) {
            Timber.e(e, "[GuangYa] Connection validation failed")
            false
        }
    }
}
