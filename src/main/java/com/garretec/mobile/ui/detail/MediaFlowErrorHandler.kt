package com.garretec.mobile.ui.detail

import timber.log.Timber

/**
 * Logs failures of the media flow.
 */
internal class MediaFlowErrorHandler {
    /**
     * Logs only; no UI state changes and nothing is rethrown.
     */
    suspend fun handle(e: Throwable) {
        Timber.e(e, "[Detail] Media Flow error: ${e.message}")
    }
}
