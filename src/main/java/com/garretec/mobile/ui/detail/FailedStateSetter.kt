/*
 * Marks the detail screen's display load status as Failed in the shared UI state and leaves every
 * other field unchanged.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import kotlinx.coroutines.flow.update

internal class FailedStateSetter(
    private val model: DetailViewModel,
) {
    suspend operator fun invoke() {
        model._uiState.update { s ->
            s.copy(
                displayLoadStatus = LoadStatus.Failed,
            )
        }
    }
}
