/*
 * Turns a failed version resolve into a final Failed state and rethrows cancellation, so coroutine
 * cancellation still propagates.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class VersionFailureHandler(
    private val model: DetailViewModel,
) {
    suspend fun handle(e: Throwable) {
        if (e is CancellationException) throw e
        Timber.w("[DetailVersions] resolve FAIL reason=%s", e::class.java.simpleName)
        // Setting versionsComplete marks the failure as finished rather than pending.
        model._uiState.update { it.copy(versionsComplete = true, versionsLoadState = LoadStatus.Failed) }
    }
}
