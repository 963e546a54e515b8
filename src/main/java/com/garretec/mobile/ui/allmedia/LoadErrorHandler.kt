/*
 * Logs a failed load and puts the failure into the UI state.
 */
package com.garretec.mobile.ui.allmedia

import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class LoadErrorHandler(private val viewModel: AllMediaViewModel) {
    suspend fun handle(e: Throwable) {
        val mediaType = viewModel.mediaType2
        val genre = viewModel.validGenre
        // The log line records the media type and genre id to show which request failed.
        Timber.e(e, "AllMediaScreen: Load failed for mediaType=$mediaType, genreId=${genre?.id}")
        viewModel.mutableUiState.update {
            // Loading stops. If the exception has no message, a fixed fallback text is used as the
            // error.
            it.copy(isLoading = false, error = e.message ?: "\u52a0\u8f7d\u5931\u8d25")
        }
    }
}
