/*
 * Outcome of a token refresh: a new access token, an auth failure, or temporary unavailability
 * with an optional cause.
 */
package com.garretec.mobile.data.garretec

sealed interface AuthRefreshResult {
    data class Success(val accessToken: String) : AuthRefreshResult
    data object AuthFailed : AuthRefreshResult
    data class TemporarilyUnavailable(val cause: Throwable? = null) : AuthRefreshResult
}
