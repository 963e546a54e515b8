/*
 * Handles a media flow failure by logging it, ending loading and storing a readable message in the
 * recommendations error field.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class MediaFlowErrorHandler(private val viewModel: HomeViewModel) :
    suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
        Timber.e(e, "\uD83C\uDFE0 [HOME] \u274C Media Flow error: ${e.message}")
        // Clearing isLoading here stops the UI from staying in a loading state once the flow has
        // failed.
        viewModel.mutableUiState.update {
            it.copy(
                isLoading = false,
                recommendationsError = viewModel.errorMessageFor(e as Exception)
            )
        }
    }
}
