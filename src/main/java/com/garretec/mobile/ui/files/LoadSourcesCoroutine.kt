/*
 * Collects the source list flow into SourcesCollector and records failures as the ui state error.
 */
package com.garretec.mobile.ui.files

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun FilesViewModel.loadSourcesCoroutine() {
    try {
        // This suspends for the flow's lifetime. The catch runs only if collection ends with an
        // error.
        mediaSourceRepository.allSources.collect(SourcesCollector(this))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "📁 [GarretecFiles] Load sources failed")
        _uiState.update { it.copy(error = e.message, isLoading = false) }
    }
}
