/*
 * Turns token-invalid events into a user prompt. run collects the notifier flow with a nested
 * FlowCollector. For each event, the collector logs it, shows a long Snackbar and, if the action
 * is tapped, calls the navigation callback with "plex" and the event's sourceId. run suspends for
 * as long as collection lasts, so it belongs in a coroutine tied to the screen.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collects [PlexTokenInvalidNotifier.tokenInvalid] and shows a Snackbar with a
 * "重新登录" action that opens the Plex add-source flow for the affected source.
 */
private class PlexAuthCollector(
    private val plexAuthNotifier: PlexTokenInvalidNotifier,
    private val snackbarHostState: SnackbarHostState,
    private val onNavigateToAddSource: (type: String, sourceId: String) -> Unit,
) {
    suspend fun run() {
        plexAuthNotifier.tokenInvalid.collect(PlexAuthEventHandler(snackbarHostState, onNavigateToAddSource))
    }

    private class PlexAuthEventHandler(
        private val snackbarHostState: SnackbarHostState,
        private val onNavigateToAddSource: (type: String, sourceId: String) -> Unit,
    ) : FlowCollector<PlexTokenInvalidNotifier.TokenInvalid> {
        override suspend fun emit(value: PlexTokenInvalidNotifier.TokenInvalid) {
            Timber.w("[FilesScreen] Plex token invalid: sourceId=${value.sourceId}")
            // showSnackbar suspends until the Snackbar is dismissed or its action is tapped, so
            // the next event is not received until this emit returns.
            val result = snackbarHostState.showSnackbar(
                message = "Plex 登录已失效",
                actionLabel = "重新登录",
                duration = SnackbarDuration.Long,
            )
            // A dismissal or timeout gives Dismissed, and no navigation happens.
            if (result == SnackbarResult.ActionPerformed) {
                onNavigateToAddSource("plex", value.sourceId)
            }
        }
    }
}
