/*
 * Validates a Plex token and moves the auth flow on: it shows Discovering while checking, then
 * stores the credentials and goes to manual server entry, or returns to token entry with an error.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexAuthResult
import com.garretec.mobile.data.plex.validateToken
import kotlinx.coroutines.flow.update

suspend fun PlexSourceViewModel.submitPlexAuth(token: String) {
    _uiState.update { it.copy(step = PlexAuthStep.Discovering, error = null) }
    val result = authClient.validateToken(token)
    when (result) {
        is PlexAuthResult.Success -> {
            currentAuthToken = result.authToken
            currentAccountId = result.accountId
            currentUsername = result.username
            // A blank username becomes null, so no name is displayed.
            val usernameDisplay = result.username.ifBlank { null }
            _uiState.update { it.copy(
                step = PlexAuthStep.ManualServer,
                plexUsername = usernameDisplay,
                error = null,
            ) }
        }
        is PlexAuthResult.Failed -> {
            _uiState.update { it.copy(
                step = PlexAuthStep.ManualToken,
                error = errorMessage(result.error),
            ) }
        }
        // Cancellation leaves the step on Discovering.
        PlexAuthResult.Cancelled -> {}
    }
}
