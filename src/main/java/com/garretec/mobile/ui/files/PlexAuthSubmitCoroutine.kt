package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexAuthResult
import kotlinx.coroutines.flow.update

suspend fun PlexSourceViewModel.submitPlexAuth(token: String) {
    // Clearing the old error stops a stale message showing during discovery.
    mutableUiState.update { it.copy(step = PlexAuthStep.Discovering, error = null) }
    val result = authClient.authenticateWithToken(token)
    when (result) {
        is PlexAuthResult.Success -> {
            setCurrentAuthToken(result.authToken)
            setCurrentAccountId(result.accountId)
            setCurrentUsername(result.username)
            // A blank username becomes null, so no empty name is displayed.
            val usernameDisplay = result.username.ifBlank { null }
            mutableUiState.update { it.copy(
                step = PlexAuthStep.ManualServer,
                plexUsername = usernameDisplay,
                error = null,
            ) }
        }
        is PlexAuthResult.Failed -> {
            mutableUiState.update { it.copy(
                step = PlexAuthStep.ManualToken,
                error = result.error.errorMessage(),
            ) }
        }
        // Cancellation leaves the state as it is.
        PlexAuthResult.Cancelled -> {}
    }
}
