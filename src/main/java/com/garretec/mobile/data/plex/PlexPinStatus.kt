/*
 * Closed set of outcomes for checking a PIN, so callers can handle each case exhaustively with
 * when.
 */
package com.garretec.mobile.data.plex

/**
 * Plex PIN auth flow data types.
 */
sealed interface PlexPinStatus {
    data object Pending : PlexPinStatus
    data class Authorized(val authToken: String, val accountId: String, val username: String) : PlexPinStatus
    data object Expired : PlexPinStatus
    /**
     * Delay in milliseconds before retrying.
     */
    data class RateLimited(val retryAfterMs: Long) : PlexPinStatus
    data class Error(val error: PlexAuthError) : PlexPinStatus
}
