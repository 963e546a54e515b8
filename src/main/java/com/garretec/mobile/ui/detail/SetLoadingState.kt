/*
 * Sets metadataLoadStatus to Loading in the shared UI state through an atomic update and leaves
 * every other field of the state unchanged.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Marks the metadata as loading.
 */
internal class SetLoadingState(
    private val model: DetailViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model._uiState.update {
            it.copy(
                metadataLoadStatus = LoadStatus.Loading
            )
        }
    }
}
