/*
 * Closed set of Plex sign-in failures, so an exhaustive when must handle each case; variants carry
 * a retry delay, HTTP code, message or cause.
 */
package com.garretec.mobile.data.plex

sealed interface PlexAuthError {
    data object PinExpired : PlexAuthError
    data object InvalidPin : PlexAuthError
    data class RateLimited(val retryAfterMs: Long) : PlexAuthError
    data class ServerError(val code: Int, val message: String) : PlexAuthError
    data class NetworkError(val cause: Throwable) : PlexAuthError
    data class UnknownError(val message: String) : PlexAuthError
}
