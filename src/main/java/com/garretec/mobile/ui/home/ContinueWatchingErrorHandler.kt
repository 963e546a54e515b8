/*
 * It has the shape of a catch-style flow handler, taking the collector and the throwable. It logs
 * the failure and replaces only the continue-watching part of the UI state with an error state.
 */
package com.garretec.mobile.ui.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import timber.log.Timber
import app.resources.StringResources

/** Puts a continue-watching load failure into the UI state. */
internal class ContinueWatchingErrorHandler(private val viewModel: HomeViewModel) :
    suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
        Timber.e(e, "\uD83C\uDFE0 [HOME] \u274C Continue watching error: ${e.message}")
        // Falls back to the localized load_failed string when the throwable carries no message.
        viewModel.mutableUiState.update { current ->
            current.copy(
                continueWatchingState = ContinueWatchingState.ErrorState(
                    e.message ?: viewModel.context.getString(StringResources.load_failed)
                )
            )
        }
    }
}
