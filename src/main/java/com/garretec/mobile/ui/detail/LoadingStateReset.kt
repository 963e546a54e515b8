/*
 * Sets the detail screen's display load status back to Loading without changing any other field of
 * the shared UI state.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import kotlinx.coroutines.flow.update

internal class LoadingStateReset(
    private val model: DetailViewModel,
) {
    suspend operator fun invoke() {
        model._uiState.update { s ->
            s.copy(
                displayLoadStatus = LoadStatus.Loading,
            )
        }
    }
}
