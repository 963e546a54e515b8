/*
 * Sealed, so an exhaustive when must handle Success, Failed and Cancelled; Cancelled carries no
 * data.
 */
package com.garretec.mobile.data.plex

/**
 * The end of a sign-in: a token with its account, a refusal, or a sign-in the user left.
 */
sealed interface PlexAuthResult {
    data class Success(val authToken: String, val accountId: String, val username: String) : PlexAuthResult
    data class Failed(val error: PlexAuthError) : PlexAuthResult
    data object Cancelled : PlexAuthResult
}
